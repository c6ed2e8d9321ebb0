package com.lorvidor.elvetor.commonlib;

public class NumberFormatUtil {
    public static String format(int arg0) {
        return null; // GEN
    }
}
