package com.lorvidor.elvetor.ui.feed;

import com.lorvidor.elvetor.util.EMConstant.VideoPlaySource;

import com.lorvidor.elvetor.param.videolog.VideoLogMonitor;
import com.lorvidor.uhplayer.IjkVideoView;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class PlayerEventListener {
    private boolean stopped;
    private VideoPlaySource playSource;

    public PlayerEventListener(AbsFeedItemPresenter arg0, VideoFragment arg1, VideoLogMonitor arg2, VideoData arg3, IjkVideoView arg4) {
        // GEN
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public void markProxyPlay() {
        // GEN
    }

    public Object loopCount; // GEN

    public void reportPlayEnd(double arg0, String arg1) {
        // GEN
    }

    public void reset() {
        // GEN
    }

    public void setPlaySource(VideoPlaySource playSource) {
        this.playSource = playSource;
    }

    public void onUserPause() {
        // GEN
    }

    public void onUserResume() {
        // GEN
    }
}
