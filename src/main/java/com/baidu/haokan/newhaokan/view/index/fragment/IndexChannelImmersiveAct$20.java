/*
 * Enforces the free preview of a paid column video. On each progress update for a video whose
 * status is 1, it checks whether the column is unpurchased and the played time exceeds the free
 * length. If so, it releases the host's video view, shows the purchase layer with the column's
 * prices and discount status, marks playback complete and logs a display event. The static
 * interceptor $ic may take over the callback, and a null videoEntity makes it a no-op.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IndexChannelImmersiveAct$20 implements HkBaseVideoView.ProgressListener {
    public static Interceptable $ic;
    public transient /* synthetic */ FieldHolder $fh;
    public IndexChannelImmersiveAct activity;
    public VideoEntity videoEntity;

    public IndexChannelImmersiveAct$20(IndexChannelImmersiveAct activity, VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {activity, videoEntity};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.activity = activity;
        this.videoEntity = videoEntity;
    }

    @Override
    public void onProgressUpdate(long playedTime) {
        Interceptable interceptable = $ic;
        // playedTime is compared against freeLong times 1000, so it is in thousandths of
        // freeLong's unit. For example, freeLong 30 sets the cutoff at 30000, and an update at
        // 30001 triggers the layer.
        if ((interceptable == null || interceptable.invokeJ(1048576, this, playedTime) == null) && videoEntity != null) {
            if (videoEntity.status != 1) {
                return;
            }
            // The host context is cast to HomeActivity without a check, so any other host makes
            // this line throw ClassCastException.
            HkVideoView hkVideoView = ((HomeActivity) IndexChannelImmersiveAct.getHostContext(activity)).getHkVideoView();
            // columnPurchased is a static flag on HkVideoView, so one purchase state is shared by
            // every video view.
            if (!HkVideoView.columnPurchased) {
                // Past the free preview time: stop playback and show the purchase layer
                if (playedTime > videoEntity.freeLong * 1000) {
                    // A null video view skips the whole block, including the log.
                    if (videoEntity.status == 1 && hkVideoView != null) {
                        // Playback is released first, then the purchase layer is shown, then the
                        // video is marked complete, and the log is sent last.
                        hkVideoView.release();
                        hkVideoView.showPurchaseLayer(videoEntity.columnPrice, videoEntity.columnOriginalPrice, videoEntity.columnDiscountStatus);
                        hkVideoView.setVideoComplete();
                        KPILog.sendDisplayLog("purchase_layer", "index", "pay_column", null);
                    }
                }
            }
        }
    }
}
