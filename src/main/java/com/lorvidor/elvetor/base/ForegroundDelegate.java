package com.lorvidor.elvetor.base;

import android.app.Activity;

import com.lorvidor.elvetor.uikit.app.ApkDownloadTask;

/**
 * Tells whether the app is in the foreground: one of its activities is between onResume and
 * onPause.
 */
public class ForegroundDelegate implements ApkDownloadTask {
    private static int resumed;

    @Override
    public void onResume(Activity activity) {
        synchronized (ForegroundDelegate.class) {
            resumed++;
        }
    }

    @Override
    public void onPause(Activity activity) {
        synchronized (ForegroundDelegate.class) {
            if (resumed > 0) {
                resumed--;
            }
        }
    }

    public static synchronized boolean isForeground() {
        return resumed > 0;
    }
}
