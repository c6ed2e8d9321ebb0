package com.lorvidor.elvetor.ui.feed;

public class FeedListManager {
    private static FeedListManager sInstance;
    private Object cachedVideos;

    public static synchronized FeedListManager getInstance() {
        if (sInstance == null) {
            sInstance = new FeedListManager();
        }
        return sInstance;
    }

    public void release() {
        // GEN
    }

    public Object getCachedVideos() {
        return cachedVideos;
    }

    public void clear() {
        // GEN
    }
}
