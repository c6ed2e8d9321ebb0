/*
 * Implements the player state and player info contracts for a VideoPlayer2, but every query here
 * returns a fixed default instead of reading the player. Booleans are false, numbers are zero and
 * object results are null. Callers therefore see a player that is not landscape, not fullscreen,
 * not muted, not paused and not loading, and that shows no ad. They also get no current video
 * entity, no settings, no serial playable and no root view.
 */
package com.baidu.haokan.app.hkvideoplayer.ad;

import android.view.View;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.PlayerSettings;
import com.baidu.haokan.app.hkvideoplayer.PlayerStateProvider;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerInfo;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;

public class PlayerStateAdapter implements PlayerStateProvider, VideoPlayerInfo {
    public VideoPlayer2 playerController;

    public PlayerStateAdapter(VideoPlayer2 hkPlayer) {
        this.playerController = hkPlayer;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.PlayerStateProvider
    public boolean isVideoLandscape() {
        return false;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.PlayerStateProvider
    public boolean isAdPlaying() {
        return false;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.PlayerStateProvider
    public boolean isLoading() {
        return false;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.PlayerStateProvider
    public int getCurrentPositionWhenPlaying() {
        // Reports position 0 whatever the playback state, which matches getProgress returning 0.
        return 0;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.PlayerStateProvider
    public VideoEntity getCurrentVideoEntity() {
        // Callers get null here for the current video, so they must handle a missing entity.
        return null;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.PlayerStateProvider
    public boolean getLandScreen() {
        return false;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.PlayerStateProvider
    public SerialSwitcher.SerialSwitchListener getOnSerialSwitchListener() {
        // The listener is null, so any caller that dispatches serial switch events through it must
        // check for null first.
        return null;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.PlayerStateProvider
    public int getPlayerScreenModel() {
        return 0;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.PlayerStateProvider
    public PlayerSettings getPlayerSettings() {
        // Settings are null, so any code that reads settings through this adapter must guard
        // against null.
        return null;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.PlayerStateProvider
    public int getProgress() {
        return 0;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.PlayerStateProvider
    public long getProgressBarMaxRange() {
        // Together with getProgress returning 0, this means a progress bar sized from these values
        // has a range of zero.
        return 0L;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.PlayerStateProvider
    public SerialPlayable getSerialAble() {
        // No serial playable is exposed, so serial playback lookups through this adapter get null.
        return null;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.PlayerStateProvider
    public int getUiType() {
        return 0;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.PlayerStateProvider
    public View getVideoRootView() {
        // No root view is provided, so layout code that uses this adapter must tolerate null.
        return null;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.PlayerStateProvider
    public boolean isFullscreen() {
        return false;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.PlayerStateProvider
    public boolean isMuted() {
        return false;
    }

    @Override // com.baidu.haokan.app.hkvideoplayer.PlayerStateProvider
    public boolean isPaused() {
        return false;
    }
}
