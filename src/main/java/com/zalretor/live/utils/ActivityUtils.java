package com.zalretor.live.utils;

import android.app.Activity;

/**
 * Whether a page can still show things.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
