/*
 * Watches playback progress for one video entity. Once a status-1 video plays past its free length
 * outside fullscreen, it releases the player, shows the payment end layer with the column prices
 * and logs that display.
 */
package com.baidu.haokan.newhaokan.view.television.fragment;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.external.kpi.KPILog;

public class ProgressChangeListener implements HkBaseVideoView.ProgressListener {
    private final TelevisionChannelAct channelAct;
    private final VideoEntity videoEntity;

    public ProgressChangeListener(TelevisionChannelAct channelAct, VideoEntity videoEntity) {
        this.channelAct = channelAct;
        this.videoEntity = videoEntity;
    }

    @Override
    public void onProgressUpdate(long progress) {
        if (videoEntity == null) {
            return;
        }
        // Any status other than 1 returns at once, so the player lookup and checks below never
        // run.
        if (videoEntity.status != 1) {
            return;
        }
        // The host context is cast to HomeActivity, so this listener fails with a cast error under
        // any other host.
        HkVideoView mHkVideoView = ((HomeActivity) TelevisionChannelAct.getHostContext(channelAct)).getHkVideoView();

        // freeLong is multiplied by 1000 before the comparison, so freeLong 30 triggers the layer
        // once progress passes 30000.
        if (!HkVideoView.isFullScreen && progress > videoEntity.freeLong * 1000 && videoEntity.status == 1 && mHkVideoView !=
                null) {
            mHkVideoView.release();
            mHkVideoView.showPaymentEnd(videoEntity.columnPrice, videoEntity.columnOriginalPrice, videoEntity
                    .columnDiscountStatus);
            mHkVideoView.setVideoComplete();
            KPILog.sendDisplayLog("purchase_layer", "index", "pay_column", null);
        }
    }
}
