/*
 * Converts dp to pixels by the screen density, either rounded to an int or kept as a float.
 */
package com.baidu.barrage.util;

import android.content.Context;

/** dp to pixels for the barrage views. */
public class DisplayUtils {
    public static int dpToPx(Context context, double dp) {
        // Adding 0.5 before the cast rounds half up, so 1.5 dp at density 3 gives 4.5 + 0.5, which
        // becomes 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }

    public static float dp2px(Context context, double dp) {
        return (float) (dp * context.getResources().getDisplayMetrics().density);
    }
}
