package com.lorvidor.elvetor.util;

import android.text.TextUtils;

/**
 * Checks on the source strings that show and hide events carry: an empty source ("") is a plain
 * pause or resume, a named one a real page change.
 */
public class StringCheckUtil {
    public static boolean isValid(String source) {
        return !TextUtils.isEmpty(source);
    }

    /** A hide with a named source also releases the audio listener; a plain pause keeps it. */
    public static boolean shouldReleaseAudio(String source) {
        return isValid(source);
    }

    public static boolean check(String source) {
        return isValid(source);
    }

    /** The string itself, or "" in place of null. */
    public static Object checkString(String value) {
        return value == null ? "" : value;
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }
}
