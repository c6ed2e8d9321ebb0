// Stand-in for the maker's mini-program runtime (com.baidu.swan.apps), which is not served: its
// screen-size helpers. Own code, written from its callers.
package com.baidu.swan.apps.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayUtils {
    private DisplayUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context != null ? context.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    /** Density-independent pixels to pixels on this screen, rounded. */
    public static int dp2px(float dp) {
        return Math.round(dp * metrics(null).density);
    }

    public static int dip2px(Context context, float dp) {
        return Math.round(dp * metrics(context).density);
    }

    public static int getDisplayWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
