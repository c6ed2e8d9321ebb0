package com.lorvidor.elvetor.pip.network;

import android.content.Context;

public class NetworkUtil {
    public static int getNetworkType(Context arg0) {
        return 0;
    }

    public static boolean isNetworkAvailable(Context arg0) {
        return false;
    }
}
