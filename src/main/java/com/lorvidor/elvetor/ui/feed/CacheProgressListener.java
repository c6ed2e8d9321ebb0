package com.lorvidor.elvetor.ui.feed;

import com.lorvidor.elvetor.util.EMConstant.VideoPlaySource;

import com.lorvidor.elvetor.param.videolog.VideoLogMonitor;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class CacheProgressListener {
    private VideoPlaySource playSource;

    public CacheProgressListener(VideoLogMonitor arg0, VideoData arg1) {
        // GEN
    }

    public void setPlaySource(VideoPlaySource playSource) {
        this.playSource = playSource;
    }
}
