package com.lorvidor.elvetor.commonlib;

import android.content.Context;

/**
 * The memory this app's heap uses now, in bytes.
 */
public class MemoryUtil {
    public static long getMemoryUsage(Context context) {
        Runtime runtime = Runtime.getRuntime();
        return runtime.totalMemory() - runtime.freeMemory();
    }
}
