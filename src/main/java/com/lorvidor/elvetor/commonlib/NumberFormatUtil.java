package com.lorvidor.elvetor.commonlib;

/** Counts as the lists show them (see NumberFormatter). */
public class NumberFormatUtil {
    public static String format(int count) {
        return NumberFormatter.format(count);
    }

    public static String format(long count) {
        return NumberFormatter.format(count);
    }
}
