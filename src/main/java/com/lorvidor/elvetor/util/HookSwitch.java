package com.lorvidor.elvetor.util;

public class HookSwitch {
    private static boolean deviceIdEnabled;

    public static boolean isDeviceIdEnabled() {
        return deviceIdEnabled;
    }
}
