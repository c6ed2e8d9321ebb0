/*
 * Every conversion reads DisplayMetrics through one helper, and the int overloads and aliases only
 * widen to float and delegate. The no-argument screen sizes use the context kept by
 * AppContextHolder.
 */
package com.lorvidor.elvetor.commonlib;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Conversions between dp, sp and pixels, and the screen and status bar sizes. Results are rounded
 * to whole pixels.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        // A null context falls back to the system resources, which lack the app's own
        // configuration, so a size still comes back.
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        return res.getDisplayMetrics();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds a positive value to nearest: 10 dp at density 2.75 is
        // 27.5, plus 0.5 is 28.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int px2dp(Context context, float px) {
        // Example: 100 px at density 3 is 33.33, plus 0.5 is 33.83, cast to 33.
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int px2dp(Context context, int px) {
        return px2dp(context, (float) px);
    }

    public static int px2dip(Context context, int px) {
        return px2dp(context, (float) px);
    }

    public static int pxToDp(Context context, int px) {
        return px2dp(context, (float) px);
    }

    public static int sp2px(Context context, float sp) {
        // scaledDensity includes the user's font scale: 14 sp at density 2 with scale 1.3 is 36.4,
        // plus 0.5, cast to 36.
        return (int) (sp * metrics(context).scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenWidth() {
        // Before AppContextHolder.init runs, the held context is null and the system resources are
        // used.
        return getScreenWidth(AppContextHolder.get());
    }

    public static int getScreenHeight() {
        return getScreenHeight(AppContextHolder.get());
    }

    public static int getStatusBarHeight(Context context) {
        // Unlike metrics, this needs a non-null context; a 0 id means the framework has no such
        // dimen, and 0 is returned.
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Width of a centred dialog: the screen width less the given margin in dp on each side.
     */
    public static int getDialogWidth(Context context, int marginDp) {
        // Example: 1080 px wide at density 3 with a 16 dp margin gives 1080 - 2 * 48 = 984.
        return getScreenWidth(context) - 2 * dp2px(context, marginDp);
    }
}
