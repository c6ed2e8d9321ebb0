package com.tormelix.other.util;

import android.content.Context;

/**
 * Screen size conversions.
 */
public class DisplayUtil {

    /** dp to whole pixels, rounded to the nearest. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
