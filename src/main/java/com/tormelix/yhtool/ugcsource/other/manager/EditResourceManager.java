/*
 * Holds a single lazily built instance; the synchronized getInstance() keeps concurrent first
 * calls from making two, and reset() has no effect.
 */
package com.tormelix.yhtool.ugcsource.other.manager;

public class EditResourceManager {
    private static EditResourceManager sInstance;

    public static synchronized EditResourceManager getInstance() {
        if (sInstance == null) {
            sInstance = new EditResourceManager();
        }
        return sInstance;
    }

    public void reset() {
    }
}
