/*
 * LikeManager callback for a like request made from the view. On success it sends a like log
 * through KPILog with the entity's contentTag, vid, url, item position and refresh timestamp; on
 * failure it does nothing. Each method runs its body only when $ic is null or declines the call by
 * returning null.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.feature.collection.LikeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$41 implements LikeManager.LikeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView videoView;

    public HkBaseVideoView$41(HkBaseVideoView videoView) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = videoView;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.videoView = videoView;
    }

    @Override // com.baidu.haokan.app.feature.collection.LikeManager.LikeCallback
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The fixed strings tag this as a full-screen video like. The other values are read
            // from the view's mVideoEntity when the callback fires, not when the request was sent,
            // so a changed entity is what gets logged.
            KPILog.sendLikeLog("full_screen", this.videoView.mVideoEntity.contentTag, this.videoView.mVideoEntity.vid, this.videoView.mVideoEntity.url, "video", "inc_zone", this.videoView.mVideoEntity.itemPosition, this.videoView.mVideoEntity.refreshTimeStampMs);
        }
    }

    @Override // com.baidu.haokan.app.feature.collection.LikeManager.LikeCallback
    public void onFailure() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
        }
    }
}
