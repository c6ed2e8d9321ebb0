package com.lorvidor.elvetor.util;

import android.content.Context;

public class ConnectivityUtil {
    private static boolean networkAvailable;
    private static boolean connected;
    private static boolean networkUnavailable;

    public static void init(Context arg0) {
        // GEN
    }

    public static Object currentAc; // GEN

    public static boolean isNetworkAvailable() {
        return networkAvailable;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static boolean isNetworkUnavailable() {
        return networkUnavailable;
    }
}
