/*
 * Keeps one CpuCache per process, made lazily by the synchronized getInstance and shared by every
 * caller.
 */
package com.lorvidor.elvetor.util.cache.cpu;

public class CpuCache {
    private static CpuCache sInstance;

    public static synchronized CpuCache getInstance() {
        if (sInstance == null) {
            sInstance = new CpuCache();
        }
        return sInstance;
    }

    public void release() {
    }
}
