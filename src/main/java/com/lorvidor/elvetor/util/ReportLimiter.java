package com.lorvidor.elvetor.util;

import android.content.Context;

public class ReportLimiter {
    public static boolean shouldReport(Context arg0, String arg1) {
        return false;
    }
}
