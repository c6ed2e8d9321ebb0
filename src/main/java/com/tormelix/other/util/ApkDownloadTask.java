package com.tormelix.other.util;

import android.content.Context;

/**
 * Screen size conversions for the room and picture lists.
 */
public class ApkDownloadTask {

    /** dp to whole pixels, rounded to the nearest. */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
