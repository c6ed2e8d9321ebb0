package com.lorvidor.elvetor.util;

public class CacheDbManager {
    private static CacheDbManager sInstance;

    public static synchronized CacheDbManager getInstance() {
        if (sInstance == null) {
            sInstance = new CacheDbManager();
        }
        return sInstance;
    }

    public com.lorvidor.elvetor.util.CacheDbManager withVersion(int arg0) {
        return null;
    }

    public void clear() {
    }

    public void init() {
    }
}
