package com.zalretor.emoji.util;

import android.content.res.Resources;

/**
 * dp to pixels with the system's display density.
 */
public class EmojiDensityUtils {

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
