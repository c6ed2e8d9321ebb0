/*
 * Converts between dp, sp and pixels and reads the screen size from the display metrics. When the
 * given context is null it uses AppContext's; with neither, the density counts as 1 and the screen
 * sizes as 0.
 */
package com.baidu.rm.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Unit conversions between dp, sp and pixels, rounded to the nearest pixel.
 */
public class DisplayUtils {

    public static float getDensity(Context context) {
        Context c = context != null ? context : AppContext.get();
        return c == null ? 1f : c.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For 10dp at density 2.75:
        // 27.5+0.5=28.0, which gives 28. The cast cuts toward zero, so negative values round
        // differently.
        return (int) (dpValue * getDensity(context) + 0.5f);
    }

    public static int dip2pix(Context context, int dipValue) {
        return dip2px(context, (float) dipValue);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / getDensity(context) + 0.5f);
    }

    public static int pix2dip(Context context, int pixValue) {
        return px2dip(context, (float) pixValue);
    }

    public static int sp2px(Context context, float spValue) {
        // Uses scaledDensity, which includes the user's font size setting, so the same sp can give
        // more pixels when larger text is chosen.
        return (int) (spValue * scaledDensity(context) + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        return (int) (pxValue / scaledDensity(context) + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        DisplayMetrics dm = metrics(context);
        // 0 means no context was available, not that the screen has no width.
        return dm == null ? 0 : dm.widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm == null ? 0 : dm.heightPixels;
    }

    private static float scaledDensity(Context context) {
        DisplayMetrics dm = metrics(context);
        return dm == null ? 1f : dm.scaledDensity;
    }

    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : AppContext.get();
        return c == null ? null : c.getResources().getDisplayMetrics();
    }
}
