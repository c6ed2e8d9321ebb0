package com.tormelix.yhtool.ugcsource.other.state;

import java.util.concurrent.atomic.AtomicBoolean;

public class UgcGlobal {
    private static UgcGlobal sInstance;

    /** Set while the record screen resets the UGC session (UGCRecordActivity). */
    public static final AtomicBoolean resetting = new AtomicBoolean(false);

    public static synchronized UgcGlobal getInstance() {
        if (sInstance == null) {
            sInstance = new UgcGlobal();
        }
        return sInstance;
    }

    public void clear() {
    }
}
