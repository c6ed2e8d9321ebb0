package com.lorvidor.elvetor.commonlib;

public class NumberFormatUtils {
    public static Object formatCount(long arg0) {
        return null; // GEN
    }
}
