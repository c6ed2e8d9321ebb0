// Stand-in for a compat helper under android.support that no served support library holds: the
// Android 8.0 (API 26) rule that a translucent activity must not fix its orientation. It lets an
// activity drop its fixed orientation around onCreate and set it again after, and turns an
// activity opaque or translucent through the platform's own Activity methods.
package android.support.compat;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;

public final class ScreenOrientationCompat {

    private ScreenOrientationCompat() {
    }

    /**
     * On API 26, clears a fixed orientation of the activity and returns it (to be handed to
     * fixedOrientation after onCreate); else returns SCREEN_ORIENTATION_UNSPECIFIED.
     */
    public static int releaseFixedOrientation(Activity activity) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || activity == null) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        int orientation = activity.getRequestedOrientation();
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        return orientation;
    }

    /** Sets again the orientation that releaseFixedOrientation cleared. */
    public static void fixedOrientation(Activity activity, int orientation) {
        if (activity != null && orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /** Makes a translucent activity opaque, so that it may fix its orientation. */
    public static void convertFromTranslucent(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(false);
        }
    }

    /** Makes the activity translucent again. */
    public static void convertToTranslucent(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
