package com.lorvidor.elvetor.util;

import android.content.Context;

public class NetStatusUtils {
    public static int getNetType(Context arg0) {
        return 0;
    }

    public static int getNetworkType(Context arg0) {
        return 0;
    }

    public static void onStatusReported(Context arg0) {
    }
}
