/*
 * Like-operation callback owned by an HkBaseVideoView$40 instance. On success it sends a KPI log
 * through KPILog.sendCancekLikeLog, built from the video entity of the outer listener's videoView
 * with fixed "full_screen", "video" and "inc_zone" tags. On failure it does nothing past the hook
 * check.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$40$1 implements LikeManager.LikeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The outer HkBaseVideoView$40; its videoView field supplies the entity that is logged.
     */
    public HkBaseVideoView$40 this$1;

    public HkBaseVideoView$40$1(HkBaseVideoView$40 outer) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] initArgs = {outer};
            newInitContext.initArgs = initArgs;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$1 = outer;
    }

    @Override // com.baidu.haokan.app.feature.collection.LikeManager.LikeCallback
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // videoView and its mVideoEntity must be non-null when this fires, because contentTag,
            // vid, url, itemPosition and refreshTimeStampMs are all read from it without any
            // check.
            KPILog.sendCancekLikeLog("full_screen", this.this$1.videoView.mVideoEntity.contentTag, this.this$1.videoView.mVideoEntity.vid, this.this$1.videoView.mVideoEntity.url, "video", "inc_zone", this.this$1.videoView.mVideoEntity.itemPosition, this.this$1.videoView.mVideoEntity.refreshTimeStampMs);
        }
    }

    @Override // com.baidu.haokan.app.feature.collection.LikeManager.LikeCallback
    public void onFailure() {
        Interceptable interceptable = $ic;
        // Failure only reaches the hook; with no hook set, or with any hook result, nothing else
        // happens.
        if (interceptable != null && interceptable.invokeV(1048577, this) != null) {
        }
    }
}
