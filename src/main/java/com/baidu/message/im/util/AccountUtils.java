package com.baidu.message.im.util;

import android.content.Context;

/**
 * Small helpers of the IM pages: sizes and message times.
 */
public class AccountUtils {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * A session's last-message time in seconds. The IM SDK gives seconds, milliseconds or
     * microseconds depending on the source; each is brought to seconds by its size.
     */
    public static long convertMsgTime(long time) {
        if (time > 100000000000000L) {
            return time / 1000000L;
        }
        if (time > 100000000000L) {
            return time / 1000L;
        }
        return time;
    }

    /**
     * The length of a name in words: a character outside ASCII counts one, an ASCII character
     * half, so "ab" is 1 and "a" is 0.5.
     */
    public static float countWordsLengthForFloat(String text) {
        if (text == null) {
            return 0f;
        }
        float length = 0f;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 0.5f : 1f;
        }
        return length;
    }

    /** countWordsLengthForFloat rounded up: "a" is 1. */
    public static int countWordsLength(String text) {
        return (int) Math.ceil(countWordsLengthForFloat(text));
    }
}
