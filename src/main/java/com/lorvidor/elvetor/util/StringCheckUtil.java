package com.lorvidor.elvetor.util;

public class StringCheckUtil {
    public static boolean isValid(String arg0) {
        return false; // GEN
    }

    public static boolean shouldReleaseAudio(String arg0) {
        return false; // GEN
    }

    public static boolean check(String arg0) {
        return false; // GEN
    }

    public static Object checkString(String arg0) {
        return null; // GEN
    }

    public static boolean isEmpty(String arg0) {
        return false; // GEN
    }
}
