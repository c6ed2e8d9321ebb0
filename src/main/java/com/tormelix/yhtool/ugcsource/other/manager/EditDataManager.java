/*
 * Gives out one shared instance, created lazily inside a synchronized getInstance() so two threads
 * cannot build two; reset() is empty.
 */
package com.tormelix.yhtool.ugcsource.other.manager;

public class EditDataManager {
    private static EditDataManager sInstance;

    public static synchronized EditDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new EditDataManager();
        }
        return sInstance;
    }

    public void reset() {
    }
}
