package com.baidu.haokan.app.hkvideoplayer;

/**
 * Hides the player's controls once the delay after the last touch has passed, unless a seek is
 * still being dragged.
 */
public class HkBaseVideoView$22 implements Runnable {
    public HkBaseVideoView videoView;

    public HkBaseVideoView$22(HkBaseVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        if (!videoView.isSeeking) {
            videoView.setControlsVisible(false);
        }
    }
}
