package com.zalretor.emoji.util;

import android.content.Context;

/**
 * dp to pixels with the context's display density.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(float dp) {
        return EmojiDensityUtils.dp2px(dp);
    }
}
