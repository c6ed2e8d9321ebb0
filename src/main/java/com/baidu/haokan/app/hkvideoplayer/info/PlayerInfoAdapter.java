/*
 * Implements VideoPlayerInfo with fixed answers: every boolean query returns false, every numeric
 * query returns 0, and every object query returns null, so it reports no video, no view and an
 * idle, non-fullscreen state.
 */
package com.baidu.haokan.app.hkvideoplayer.info;

import android.view.View;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.PlayerSettings;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerInfo;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;

public class PlayerInfoAdapter implements VideoPlayerInfo {


    @Override
    public boolean isVideoLandscape() {
        return false;
    }

    @Override
    public boolean isAdPlaying() {
        return false;
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public int getCurrentPositionWhenPlaying() {
        return 0;
    }

    /**
     * Callers must handle a null entity, because this adapter never supplies one.
     */
    @Override
    public VideoEntity getCurrentVideoEntity() {
        return null;
    }

    @Override
    public boolean getLandScreen() {
        return false;
    }

    @Override
    public SerialSwitcher.SerialSwitchListener getOnSerialSwitchListener() {
        return null;
    }

    @Override
    public int getPlayerScreenModel() {
        return 0;
    }

    /**
     * Null, so code that reads settings through this adapter needs a null check.
     */
    @Override
    public PlayerSettings getPlayerSettings() {
        return null;
    }

    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public long getProgressBarMaxRange() {
        // Callers that turn progress into a ratio of this range must guard against the zero range
        // returned here.
        return 0;
    }

    @Override
    public SerialPlayable getSerialAble() {
        return null;
    }

    @Override
    public int getUiType() {
        return 0;
    }

    @Override
    public View getVideoRootView() {
        // No root view is returned, so nothing can be attached to or measured through this
        // adapter.
        return null;
    }

    @Override
    public boolean isFullscreen() {
        return false;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return false;
    }


}
