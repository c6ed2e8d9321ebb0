/*
 * Pauses the player when its screen is hidden and resumes it when the screen shows again, but only
 * if this class made the pause. pausedAutomatically marks such pauses, so a pause the user made is
 * not undone by resumeIfPaused.
 */
package com.baidu.haokan.app.hkvideoplayer.clarity;

import com.baidu.haokan.app.hkvideoplayer.player.VideoPlayer2;

/**
 * 视频播放状态控制
 */
public class PlaybackController {

    public VideoPlayer2 layer;
    public boolean pausedAutomatically;

    public PlaybackController(VideoPlayer2 layer) {
        this.pausedAutomatically = false;
        this.layer = layer;
    }

    public void updatePlayback(boolean screenVisable, boolean userPaused) {
        if (screenVisable) {

            if (!userPaused) {
                resumeIfPaused();
            }

            // The flag is cleared even when userPaused skips the resume, so a later visible call
            // will not resume that old pause.
            if (pausedAutomatically) {
                pausedAutomatically = false;
            }

        } else {

            pauseIfPlaying();

        }
    }

    /**
     * 如果之前被自动暂停则恢复播放
     */
    public boolean resumeIfPaused() {
        if (layer == null) {
            return false;
        }

        if (pausedAutomatically) {
            pausedAutomatically = false;
            layer.resume();
            return true;
        }

        return false;
    }

    /**
     * 如果正在播放则暂停播放
     */
    public boolean pauseIfPlaying() {
        if (layer == null) {
            return false;
        }

        if (layer.isPlaying()) {

            pausedAutomatically = true;
            layer.pause();
            return true;
        }

        return false;
    }

}
