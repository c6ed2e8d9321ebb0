package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class ConnectionChecker {
    public static boolean isConnected(Context arg0) {
        return false;
    }
}
