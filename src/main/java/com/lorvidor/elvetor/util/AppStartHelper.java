/*
 * Shared helper, created lazily under a lock, on which prepare is called.
 */
package com.lorvidor.elvetor.util;

public class AppStartHelper {
    private static AppStartHelper sInstance;

    public static synchronized AppStartHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AppStartHelper();
        }
        return sInstance;
    }

    public void prepare() {
    }
}
