package com.lorvidor.elvetor.commonlib;

import android.content.Context;
import java.util.List;

public class ReportIdJoiner {
    public static String join(List<Integer> arg0) {
        return null; // GEN
    }

    public static boolean isLatestVersion(Context arg0, String arg1, String arg2) {
        return false; // GEN
    }

    public static boolean isEmpty(String arg0) {
        return false; // GEN
    }

    public static String formatTime(long arg0) {
        return null; // GEN
    }

    public static String formatCount(long arg0) {
        return null; // GEN
    }

    public static Object formatCount(int arg0) {
        return null; // GEN
    }
}
