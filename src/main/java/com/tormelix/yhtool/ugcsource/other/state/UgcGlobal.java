package com.tormelix.yhtool.ugcsource.other.state;

public class UgcGlobal {
    private static UgcGlobal sInstance;

    public static Object resetting;

    public static synchronized UgcGlobal getInstance() {
        if (sInstance == null) {
            sInstance = new UgcGlobal();
        }
        return sInstance;
    }

    public void clear() {
    }
}
