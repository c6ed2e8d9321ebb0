/*
 * Read-only view of a player's state for other components: position, progress and progress-bar
 * range, the current VideoEntity, loading, ad, mute, pause, fullscreen and orientation flags,
 * screen model and UI type, serial playback hooks, the root view, and its PlayerSettings.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;

public interface VideoPlayerInfo {

    int getCurrentPositionWhenPlaying();

    int getProgress();

    VideoEntity getCurrentVideoEntity();

    boolean isLoading();

    boolean isAdPlaying();

    // 是否静音
    boolean isMuted();

    boolean getLandScreen();

    int getPlayerScreenModel();

    boolean isFullscreen();

    long getProgressBarMaxRange();

    boolean isPaused();

    SerialPlayable getSerialAble();

    SerialSwitcher.SerialSwitchListener getOnSerialSwitchListener();

    //获取播放器的view
    View getVideoRootView();

    PlayerSettings getPlayerSettings();

    int getUiType();

    // The video is at least as wide as it is tall.
    boolean isVideoLandscape();
}
