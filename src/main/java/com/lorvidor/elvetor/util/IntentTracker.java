package com.lorvidor.elvetor.util;

import android.content.Intent;
import android.net.Uri;

/**
 * Keeps the path of the link that opened the app (CallBackActivity tracks its intent) until the
 * main screen has set its callback, which then hears of it and routes to the path's module.
 */
public class IntentTracker {
    private static SplashCallback callback;
    private static String pendingPath;

    public static void track(Intent intent) {
        Uri data = intent != null ? intent.getData() : null;
        if (data == null || data.getPath() == null) {
            return;
        }
        pendingPath = data.getPath();
        if (callback != null) {
            callback.onReady();
        }
    }

    public static void start() {
    }

    public static void setCallback(SplashCallback splashCallback) {
        callback = splashCallback;
        if (callback != null && pendingPath != null) {
            callback.onReady();
        }
    }

    public static String getPendingPath() {
        return pendingPath;
    }

    public static void clear() {
        pendingPath = null;
    }

    public interface SplashCallback {
        void onReady();
    }
}
