/*
 * Hands out one lazily created shared instance whose init and clear calls do nothing and hold no
 * state.
 */
package com.lorvidor.elvetor.ui.feed;

public class FeedSessionCache {
    private static FeedSessionCache sInstance;

    public static synchronized FeedSessionCache getInstance() {
        if (sInstance == null) {
            sInstance = new FeedSessionCache();
        }
        return sInstance;
    }

    public void init() {
    }

    public void clear() {
    }
}
