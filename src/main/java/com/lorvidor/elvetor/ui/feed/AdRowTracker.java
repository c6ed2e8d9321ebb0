package com.lorvidor.elvetor.ui.feed;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class AdRowTracker {
    private static AdRowTracker sInstance;

    public static synchronized AdRowTracker getInstance() {
        if (sInstance == null) {
            sInstance = new AdRowTracker();
        }
        return sInstance;
    }

    public void track(int arg0, int arg1, VideoData arg2) {
    }

    public VideoData getVideo(int arg0, int arg1) {
        return null;
    }
}
