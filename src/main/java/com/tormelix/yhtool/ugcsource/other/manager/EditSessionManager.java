/*
 * Provides one shared instance, created on first request under the class lock; both resetAll() and
 * clearCache() have empty bodies and change nothing.
 */
package com.tormelix.yhtool.ugcsource.other.manager;

public class EditSessionManager {
    private static EditSessionManager sInstance;

    public static synchronized EditSessionManager getInstance() {
        if (sInstance == null) {
            sInstance = new EditSessionManager();
        }
        return sInstance;
    }

    public void resetAll() {
    }

    public void clearCache() {
    }
}
