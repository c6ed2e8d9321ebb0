/*
 * Keeps one shared instance, built on the first getInstance() call under the class lock; reset()
 * changes nothing.
 */
package com.tormelix.yhtool.ugcsource.other.manager;

public class EditAssetManager {
    private static EditAssetManager sInstance;

    public static synchronized EditAssetManager getInstance() {
        if (sInstance == null) {
            sInstance = new EditAssetManager();
        }
        return sInstance;
    }

    public void reset() {
    }
}
