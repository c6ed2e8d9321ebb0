/*
 * Shared monitor, created lazily under a lock; start receives a context and stop receives nothing,
 * and neither has any effect in this class.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;

public class AppMonitor {
    private static AppMonitor sInstance;

    public static synchronized AppMonitor getInstance() {
        if (sInstance == null) {
            sInstance = new AppMonitor();
        }
        return sInstance;
    }

    public void start(Context arg0) {
    }

    public void stop() {
    }
}
