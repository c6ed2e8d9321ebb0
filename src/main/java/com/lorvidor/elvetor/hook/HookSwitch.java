package com.lorvidor.elvetor.hook;

import android.content.Intent;

public class HookSwitch {
    private static String imei;
    private static boolean enabled;

    public static String getImei() {
        return imei;
    }

    public static boolean canResolve(Intent arg0) {
        return false;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
