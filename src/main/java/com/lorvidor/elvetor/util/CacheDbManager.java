package com.lorvidor.elvetor.util;

public class CacheDbManager {
    private static CacheDbManager sInstance;

    public static synchronized CacheDbManager getInstance() {
        if (sInstance == null) {
            sInstance = new CacheDbManager();
        }
        return sInstance;
    }

    public Object withVersion(int arg0) {
        return null; // GEN
    }

    public void clear() {
        // GEN
    }
}
