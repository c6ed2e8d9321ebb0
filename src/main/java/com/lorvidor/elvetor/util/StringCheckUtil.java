package com.lorvidor.elvetor.util;

public class StringCheckUtil {
    public static boolean isValid(String arg0) {
        return false;
    }

    public static boolean shouldReleaseAudio(String arg0) {
        return false;
    }

    public static boolean check(String arg0) {
        return false;
    }

    public static Object checkString(String arg0) {
        return null;
    }

    public static boolean isEmpty(String arg0) {
        return false;
    }
}
