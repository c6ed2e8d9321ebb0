package com.lorvidor.elvetor.pip.net;

import android.content.Context;

public class NetworkStateHelper {
    public static boolean isNetworkAvailable(Context arg0) {
        return false;
    }
}
