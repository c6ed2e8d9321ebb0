/*
 * One lazily created instance, guarded by the class lock, whose clear() has an empty body.
 */
package com.tormelix.yhtool.ugcsource.other.cache;

public class CacheManager {
    private static CacheManager sInstance;

    public static synchronized CacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new CacheManager();
        }
        return sInstance;
    }

    public void clear() {
    }
}
