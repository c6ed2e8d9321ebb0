/*
 * Converts between dp and pixels by scaling with the display density, then adding 0.5 before the
 * int cast, which rounds positive values to the nearest pixel; the int overloads and dpToPx all go
 * through the float dp2px.
 */
package com.lorvidor.elvetor.uikit.util;

import android.content.Context;

/**
 * dp/px conversions for the ui kit, rounded to whole pixels.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        // At density 2.75, 10dp gives 27.5 + 0.5 = 28.0, which the cast turns into 28 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, (float) dp);
    }

    public static int px2dp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
