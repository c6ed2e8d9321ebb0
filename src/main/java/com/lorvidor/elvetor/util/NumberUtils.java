package com.lorvidor.elvetor.util;

public class NumberUtils {
    public static double divide(int arg0, double arg1, int arg2) {
        return 0;
    }

    public static String formatDecimal(int arg0, double arg1, int arg2) {
        return null;
    }

    public static String formatUnit(int arg0, double arg1, int arg2) {
        return null;
    }

    public static String formatDivide(int arg0, double arg1, int arg2) {
        return null;
    }

    public static String formatDivided(int arg0, double arg1, int arg2) {
        return null;
    }

    public static double divide(int arg0, double arg1) {
        return 0;
    }

    public static double divide(long arg0, double arg1) {
        return 0;
    }

    public static String format(double arg0) {
        return null;
    }
}
