// Stand-in for the maker's UI helpers (com.baidu.searchbox.common.util.UIUtils), which are not
// served: the screen width and the status bar's height, read from the system. Own code, written
// from its callers.
package com.baidu.searchbox.common.util;

import android.content.Context;

public final class UIUtils {
    private UIUtils() {
    }

    /** The display's width in pixels (0 without a context). */
    public static int getDisplayWidth(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The status bar's height in pixels, from the system's dimension (0 where it has none). */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** dp to pixels for the display of a context, rounded (the value itself without a context). */
    public static int dip2px(Context context, float dp) {
        if (context == null) {
            return Math.round(dp);
        }
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** dp to pixels for the system's display, rounded. */
    public static int dp2px(float dp) {
        return Math.round(dp * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }
}
