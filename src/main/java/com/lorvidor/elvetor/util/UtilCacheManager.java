/*
 * Keeps one UtilCacheManager per process, made lazily by the synchronized getInstance and shared
 * by all callers.
 */
package com.lorvidor.elvetor.util;

public class UtilCacheManager {
    private static UtilCacheManager sInstance;

    public static synchronized UtilCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new UtilCacheManager();
        }
        return sInstance;
    }

    public void release() {
    }
}
