/*
 * A video player that adds a gesture layer and a control panel layer on top of the parent's
 * layers, and uses a RelateCallbackManager as its callback manager. On switching to full it
 * registers itself with the FullModeController singleton and then tells the manager's full-mode
 * callback. Switching to half clears that registration and sends the opposite signal. If
 * initCallBackManager has not run, the null checks skip these signals.
 */
package com.baidu.haokan.app.hkvideoplayer.player.relate;

import android.content.Context;

import com.baidu.haokan.app.feature.commend.CommendDrawer;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.FullModeController;
import com.baidu.haokan.app.hkvideoplayer.layer.ControlPanelLayer;
import com.baidu.haokan.app.hkvideoplayer.layer.GestureLayer;
import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;
import com.baidu.haokan.app.hkvideoplayer.clarity.FullScreenController;
import com.baidu.haokan.external.kpi.KPILog;

public class RelateVideoPlayer extends VideoPlayer2 implements CommendDrawer.ItemClickListener {
    public RelateCallbackManager callbackManager;

    public RelateVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public void setupLayers(Context context) {
        super.setupLayers(context);
        controlLayer = new ControlPanelLayer(context);
        relateLayer = new GestureLayer(context);

        addLayer(relateLayer);
        addLayer(controlLayer);
    }

    public GestureLayer relateLayer;

    public ControlPanelLayer controlLayer;

    @Override
    public void initCallBackManager() {
        callbackManager = new RelateCallbackManager();
    }

    @Override
    public RelateCallbackManager getPlayerCallbackManager() {
        return callbackManager;
    }

    @Override
    public void setVideoEntity(VideoEntity entity) {
        super.setVideoEntity(entity);
    }

    @Override
    public void onVideoClick(VideoEntity videoEntity) {
        // Logs with mVideoEntity rather than the clicked entity, so the statistics come from the
        // video currently in this player.
        KPILog.sendClickLog("full_relate_play", "", mVideoEntity.videoStatisticsEntity.tab, mVideoEntity.contentTag);
    }

    @Override
    public void switchToFull() {
        super.switchToFull();
        FullModeController.getInstance().setPlayer(this);
        if (callbackManager != null) {
            callbackManager.onFullModeChanged(true);
        }
    }

    @Override
    public void switchToHalf() {
        super.switchToHalf();
        FullModeController.getInstance().clearPlayer(this);
        if (callbackManager != null) {
            callbackManager.onFullModeChanged(false);
        }
    }

    public FullScreenController getRelateHelper() {
        // Reads controlLayer, so it needs setupLayers to have created the control panel layer
        // first.
        return controlLayer.eventBinder;
    }
}
