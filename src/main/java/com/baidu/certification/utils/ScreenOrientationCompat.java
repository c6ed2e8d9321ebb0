package com.baidu.certification.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

/**
 * Android 8.0 refuses a fixed orientation on a translucent page (it throws while the page is
 * created). releaseFixedOrientation lifts the page's fixed orientation there and gives it back;
 * fixedOrientation puts it back once the page is made. Elsewhere both leave the page as it is.
 */
public class ScreenOrientationCompat {

    public static int releaseFixedOrientation(Activity activity) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !isTranslucent(activity)) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        int requested = activity.getRequestedOrientation();
        if (requested != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        return requested;
    }

    public static void fixedOrientation(Activity activity, int requestedOrientation) {
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                && activity.getRequestedOrientation() != requestedOrientation) {
            activity.setRequestedOrientation(requestedOrientation);
        }
    }

    private static boolean isTranslucent(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        try {
            return a.getBoolean(0, false);
        } finally {
            a.recycle();
        }
    }
}
