package com.lorvidor.elvetor.ui.feed;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class FeedPreloadManager {
    private static FeedPreloadManager sInstance;

    public static synchronized FeedPreloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new FeedPreloadManager();
        }
        return sInstance;
    }

    public void addTask(VideoData arg0) {
        // GEN
    }

    public void removeTask(VideoData arg0) {
        // GEN
    }

    public void startNext() {
        // GEN
    }

    public void clear() {
        // GEN
    }

    public void release() {
        // GEN
    }

    public void preload(VideoData arg0) {
        // GEN
    }

    public void preload(int arg0, int arg1) {
        // GEN
    }

    public void prefetch(int arg0, int arg1) {
        // GEN
    }

    public Object onPageLeave(int arg0, int arg1) {
        return null; // GEN
    }
}
