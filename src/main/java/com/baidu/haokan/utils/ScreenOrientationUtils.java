package com.baidu.haokan.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Locks a page's orientation.
 */
public class ScreenOrientationUtils {

    /** Portrait; a page that may not fix its orientation (a translucent one) stays as it is. */
    public static void requestPortrait(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (IllegalStateException ignored) {
        }
    }
}
