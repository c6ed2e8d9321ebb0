package com.lorvidor.dfn.sdk.util;

import android.content.Context;

public class AdNetworkChecker {
    public static Object isWifiConnected(Context arg0) {
        return null; // GEN
    }
}
