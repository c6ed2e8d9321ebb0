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

    public void start() {
    }

    public void stop() {
    }

    public void addTask(VideoData arg0) {
    }

    public void removeTask(VideoData arg0) {
    }

    public void startNext() {
    }

    public void clear() {
    }

    public void release() {
    }

    public void preload(VideoData arg0) {
    }

    public void preload(int arg0, int arg1) {
    }

    public void prefetch(int arg0, int arg1) {
    }

    public Object onPageLeave(int arg0, int arg1) {
        return null;
    }
}
