package com.tormelix.yhtool.ugcsource.other.common;

public class UgcGlobal {
    private static UgcGlobal sInstance;

    public static Object initializing;

    public static synchronized UgcGlobal getInstance() {
        if (sInstance == null) {
            sInstance = new UgcGlobal();
        }
        return sInstance;
    }

    public void clear() {
    }
}
