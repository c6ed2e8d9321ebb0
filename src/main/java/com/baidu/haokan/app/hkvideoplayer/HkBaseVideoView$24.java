package com.baidu.haokan.app.hkvideoplayer;

import android.view.View;

/**
 * Takes the play-speed tip away after its display time.
 */
public class HkBaseVideoView$24 implements Runnable {
    public HkBaseVideoView videoView;

    public HkBaseVideoView$24(HkBaseVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        if (videoView.speedTipText != null) {
            videoView.speedTipText.setVisibility(View.GONE);
        }
    }
}
