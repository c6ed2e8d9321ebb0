/*
 * Callback for cancelling a like on the enclosing view's video. On success, it sends a cancel-like
 * KPI log through sendCancekLikeLog with the same fixed labels as the like log. The log also
 * carries the content tag, vid, url, item position and refresh timestamp of the view's video
 * entity. A failure sends nothing.
 */
package com.baidu.haokan.app.feature.videohall.tvview.base;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView4TV$18$2 implements LikeManager.LikeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The outer object that created this callback; its this$0 is the video view whose entity is
     * logged.
     */
    public HkBaseVideoView4TV$18 this$1;

    public HkBaseVideoView4TV$18$2(HkBaseVideoView4TV$18 parent) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A Titan hot patch may take over the constructor body.
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] objArr = new Object[1];
            initContext.initArgs = objArr;
            objArr[0] = parent;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.this$1 = parent;
    }

    @Override // com.baidu.haokan.app.feature.collection.LikeManager.LikeCallback
    public void onSuccess() {
        Interceptable interceptable = $ic;
        // A non-null result from the interceptor means it handled the success, and no cancel log
        // is sent.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The arguments are in the same order as the like log, so the like and cancel entries
            // line up field for field.
            KPILog.sendCancekLikeLog("full_screen", HkBaseVideoView4TV.getVideoEntityAE(this.this$1.this$0).contentTag, HkBaseVideoView4TV.getVideoEntityAF(this.this$1.this$0).vid, HkBaseVideoView4TV.getVideoEntityAG(this.this$1.this$0).url, "video", "inc_zone", HkBaseVideoView4TV.getVideoEntityAH(this.this$1.this$0).itemPosition, HkBaseVideoView4TV.getVideoEntityAI(this.this$1.this$0).refreshTimeStampMs);
        }
    }

    @Override // com.baidu.haokan.app.feature.collection.LikeManager.LikeCallback
    public void onFailure() {
        Interceptable interceptable = $ic;
        // Failure only consults the interceptor; nothing is logged and no state changes.
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
        }
    }
}
