/*
 * Hands out one shared instance, made on the first getInstance() call under the class lock;
 * reset() has an empty body.
 */
package com.tormelix.yhtool.ugcsource.other.manager;

public class UgcSessionManager {
    private static UgcSessionManager sInstance;

    public static synchronized UgcSessionManager getInstance() {
        if (sInstance == null) {
            sInstance = new UgcSessionManager();
        }
        return sInstance;
    }

    public void reset() {
    }
}
