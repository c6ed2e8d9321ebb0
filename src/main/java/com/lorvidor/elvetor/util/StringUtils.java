package com.lorvidor.elvetor.util;

public class StringUtils {
    public static boolean isNotEmpty(String arg0) {
        return false;
    }
}
