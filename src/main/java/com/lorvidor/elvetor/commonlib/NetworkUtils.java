package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context arg0) {
        return false;
    }
}
