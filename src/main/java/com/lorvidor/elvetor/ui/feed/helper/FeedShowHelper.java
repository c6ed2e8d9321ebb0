/*
 * Provides one lazily created, process-wide instance whose onShow call keeps no state.
 */
package com.lorvidor.elvetor.ui.feed.helper;

public class FeedShowHelper {
    private static FeedShowHelper sInstance;

    public static synchronized FeedShowHelper getInstance() {
        if (sInstance == null) {
            sInstance = new FeedShowHelper();
        }
        return sInstance;
    }

    public void onShow() {
    }
}
