package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class MemoryUtil {
    public static long getMemoryUsage(Context arg0) {
        return 0;
    }
}
