package com.lorvidor.elvetor.commonlib;

/** Counts as the lists show them (see NumberFormatter). */
public class NumberFormatUtils {
    public static String formatCount(long count) {
        return NumberFormatter.format(count);
    }
}
