package com.jude.swipbackhelper;

import android.app.Activity;
import android.os.Build;

/** Makes an activity's window see-through while it is dragged away, and opaque again. */
public final class SwipeBackUtils {
    private SwipeBackUtils() {
    }

    /** Told once the window has become translucent. */
    public interface TranslucentCallback {
        void onTranslucent();
    }

    public static void convertActivityToTranslucent(Activity activity, TranslucentCallback callback) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
        if (callback != null) {
            callback.onTranslucent();
        }
    }

    public static void convertActivityFromTranslucent(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(false);
        }
    }
}
