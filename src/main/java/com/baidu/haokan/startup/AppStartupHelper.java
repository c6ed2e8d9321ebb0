package com.baidu.haokan.startup;

import android.os.SystemClock;

/**
 * Marks of the app's start-up steps: when the plug-in engine was first set up (0 until then).
 */
public class AppStartupHelper {
    private static volatile long sPluginInitTime;

    /** The plug-in loader sets up the plug-in engine (HkPluginLoader.initIfNeed); the first time counts. */
    public static void onPluginInit() {
        if (sPluginInitTime == 0) {
            sPluginInitTime = SystemClock.elapsedRealtime();
        }
    }

    public static long getPluginInitTime() {
        return sPluginInitTime;
    }
}
