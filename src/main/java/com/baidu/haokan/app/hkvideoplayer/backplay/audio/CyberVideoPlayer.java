/*
 * Adapts an ICyberVideoView to PlaybackListener, so focus callbacks start or pause that view; with
 * a null view both calls do nothing.
 */
package com.baidu.haokan.app.hkvideoplayer.backplay.audio;

import com.baidu.cyberplayer.sdk.ICyberVideoView;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.PlaybackListener;

public class CyberVideoPlayer implements PlaybackListener {
    public ICyberVideoView videoView;

    public CyberVideoPlayer(ICyberVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void startPlay() {
        if (videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void onPlaybackPaused() {
        if (videoView != null) {
            videoView.pause();
        }
    }
}
