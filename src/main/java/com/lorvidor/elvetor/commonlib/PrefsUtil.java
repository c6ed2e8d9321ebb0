package com.lorvidor.elvetor.commonlib;

public class PrefsUtil {
    public static String getString(String arg0, String arg1) {
        return null;
    }

    public static void putString(String arg0, String arg1, String arg2) {
    }
}
