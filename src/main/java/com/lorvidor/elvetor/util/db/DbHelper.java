/*
 * Keeps one DbHelper per process, created lazily and shared, with init taking a Context and a
 * matching close call.
 */
package com.lorvidor.elvetor.util.db;

import android.content.Context;

public class DbHelper {
    private static DbHelper sInstance;

    public static synchronized DbHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DbHelper();
        }
        return sInstance;
    }

    public void init(Context arg0) {
    }

    public void close() {
    }
}
