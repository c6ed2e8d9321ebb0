package com.lorvidor.elvetor.util;

import android.content.Context;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context arg0) {
        return false;
    }
}
