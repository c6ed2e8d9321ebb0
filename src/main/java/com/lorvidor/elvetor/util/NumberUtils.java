package com.lorvidor.elvetor.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Counts and prices for display: a count divided by a unit (10000 for 万, 100 for fen to yuan),
 * rounded to the given number of decimals.
 */
public class NumberUtils {
    public static double divide(int value, double unit, int scale) {
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(unit), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static String formatDecimal(int value, double unit, int scale) {
        return String.valueOf(divide(value, unit, scale));
    }

    public static String formatUnit(int value, double unit, int scale) {
        return String.valueOf(divide(value, unit, scale));
    }

    public static String formatDivide(int value, double unit, int scale) {
        return String.valueOf(divide(value, unit, scale));
    }

    public static String formatDivided(int value, double unit, int scale) {
        return String.valueOf(divide(value, unit, scale));
    }

    public static double divide(int value, double unit) {
        return value / unit;
    }

    public static double divide(long value, double unit) {
        return value / unit;
    }

    /** The number without trailing zeros: 6.0 reads "6", 6.50 reads "6.5". */
    public static String format(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }
}
