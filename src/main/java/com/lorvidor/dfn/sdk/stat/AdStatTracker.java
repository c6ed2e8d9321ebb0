/*
 * A lazily created singleton; getInstance is synchronized so that concurrent first calls share one
 * instance. Its four reporting methods accept any object as an ad id and have empty bodies.
 */
package com.lorvidor.dfn.sdk.stat;

public class AdStatTracker {
    private static AdStatTracker sInstance;

    public static synchronized AdStatTracker getInstance() {
        if (sInstance == null) {
            sInstance = new AdStatTracker();
        }
        return sInstance;
    }

    public void reportShow(Object adId) {
    }

    public void reportClick(Object adId) {
    }

    public void onShow(Object adId) {
    }

    public void onClick(Object adId) {
    }
}
