package com.lorvidor.elvetor.util;

import android.content.Context;

public class DeviceStateUtil {
    public static boolean isInBackground(Context arg0) {
        return false;
    }

    public static boolean isHuaweiDevice(Context arg0) {
        return false;
    }

    public static String getTopActivityName(Context arg0) {
        return null;
    }
}
