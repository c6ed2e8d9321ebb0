package com.lorvidor.elvetor.util;

public class CacheDbManager {
    private static CacheDbManager sInstance;
    private int version;

    public static synchronized CacheDbManager getInstance() {
        if (sInstance == null) {
            sInstance = new CacheDbManager();
        }
        return sInstance;
    }

    /** Sets the cache's schema version before init; returns this manager for the chained init. */
    public com.lorvidor.elvetor.util.CacheDbManager withVersion(int version) {
        this.version = version;
        return this;
    }

    public void clear() {
    }

    public void init() {
    }
}
