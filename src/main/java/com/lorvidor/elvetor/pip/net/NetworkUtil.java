package com.lorvidor.elvetor.pip.net;

import android.content.Context;

public class NetworkUtil {
    public static Object getNetworkType(Context arg0) {
        return null;
    }

    public static boolean isMobileDataAllowed(Context arg0) {
        return false;
    }

    public static boolean isConnected(Context arg0) {
        return false;
    }
}
