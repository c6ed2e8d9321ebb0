// Stand-in for the maker's push SDK: its settings.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushSettings {
    private static boolean debugMode;

    public static void enableDebugMode(Context context, boolean enable) {
        debugMode = enable;
    }

    public static void enableDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
