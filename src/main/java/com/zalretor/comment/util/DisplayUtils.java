package com.zalretor.comment.util;

import android.content.Context;

/**
 * dp to pixels, rounded to the nearest pixel.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
