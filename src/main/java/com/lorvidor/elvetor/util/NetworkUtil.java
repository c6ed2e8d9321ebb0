package com.lorvidor.elvetor.util;

import android.content.Context;

public class NetworkUtil {
    private static boolean networkAvailable;

    public static boolean isConnected(Context arg0) {
        return false;
    }

    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }
}
