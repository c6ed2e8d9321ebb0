package com.tormelix.yhtool.ugcsource.other.common;

import java.util.concurrent.atomic.AtomicBoolean;

public class UgcGlobal {
    private static UgcGlobal sInstance;

    /** Raised while the album screen sets up the UGC managers (UGCHostActivity). */
    public static final AtomicBoolean initializing = new AtomicBoolean(false);

    public static synchronized UgcGlobal getInstance() {
        if (sInstance == null) {
            sInstance = new UgcGlobal();
        }
        return sInstance;
    }

    public void clear() {
    }
}
