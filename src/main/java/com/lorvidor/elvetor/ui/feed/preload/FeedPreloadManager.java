package com.lorvidor.elvetor.ui.feed.preload;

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
}
