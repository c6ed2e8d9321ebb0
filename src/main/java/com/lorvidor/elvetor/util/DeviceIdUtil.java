package com.lorvidor.elvetor.util;

import android.content.Context;

public class DeviceIdUtil {
    public static Object getDeviceId(Context arg0) {
        return null;
    }
}
