/*
 * Provides one lazily created, process-wide instance; getInstance is synchronized so concurrent
 * first calls share it, and onFeedViewCreated keeps no state.
 */
package com.lorvidor.elvetor.ui.feed.startup;

public class FeedStartupHelper {
    private static FeedStartupHelper sInstance;

    public static synchronized FeedStartupHelper getInstance() {
        if (sInstance == null) {
            sInstance = new FeedStartupHelper();
        }
        return sInstance;
    }

    public void onFeedViewCreated() {
    }
}
