package com.baidu.haokan.app.hkvideoplayer.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Remembers the last page that a Haokan page opened: which page opened it, what it opened and
 * when, so that the player can tell that its page is being left for another one.
 */
public class ActivityStartHelper {
    public static String lastFromActivity;
    public static String lastTargetComponent;
    public static long lastStartTime;

    public static void onActivityStarted(Activity from, Intent intent) {
        lastFromActivity = from != null ? from.getClass().getName() : null;
        lastTargetComponent = intent != null && intent.getComponent() != null
                ? intent.getComponent().getClassName() : null;
        lastStartTime = SystemClock.elapsedRealtime();
    }
}
