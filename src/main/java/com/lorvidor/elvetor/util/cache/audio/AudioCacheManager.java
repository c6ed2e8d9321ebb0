/*
 * Keeps one AudioCacheManager per process, created on first getInstance and shared; access is
 * synchronized for concurrent first calls.
 */
package com.lorvidor.elvetor.util.cache.audio;

public class AudioCacheManager {
    private static AudioCacheManager sInstance;

    public static synchronized AudioCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new AudioCacheManager();
        }
        return sInstance;
    }

    public void release() {
    }
}
