package com.zalretor.comment.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.SystemClock;

/**
 * The name of the activity a view's context belongs to, and a guard against double taps.
 */
public class ActivityNameUtil {

    static final long FAST_CLICK_INTERVAL = 500;

    private static long lastClickTime;

    /**
     * The activity's class name, or "" when the context is not inside an activity.
     */
    public static String getActivityName(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return current.getClass().getName();
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        return "";
    }

    /**
     * True when called again within FAST_CLICK_INTERVAL ms of the last call that returned false.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
