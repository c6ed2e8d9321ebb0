package com.baidu.fc.sdk.router;

import android.content.Intent;

/**
 * Follows the package broadcasts that reach the ad SDK. Ad requests carry "iad": 1 once an app
 * was installed while this process runs, else 0.
 */
public class IntentRouter {
    private static volatile int sIad;

    public static void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) || Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
            sIad = 1;
        }
    }

    public static int getIad() {
        return sIad;
    }
}
