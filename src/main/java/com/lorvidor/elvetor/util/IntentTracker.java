package com.lorvidor.elvetor.util;

import android.content.Intent;

public class IntentTracker {
    private static SplashCallback callback;
    private static String pendingPath;

    public static void track(Intent arg0) {
    }

    public static void start() {
    }

    public static void setCallback(SplashCallback callback) {
        callback = callback;
    }

    public static String getPendingPath() {
        return pendingPath;
    }

    public static void clear() {
    }

    public interface SplashCallback {
        void onReady();
    }
}
