package com.lorvidor.elvetor.param;

import android.content.Context;
import android.os.Build;

/**
 * The device's identity for the app's requests: the ids come from the platform's DeviceData (the
 * phone manager), the model and OS version from the system.
 */
public class DeviceData {
    private static volatile DeviceData instance;
    private final com.zalretor.android.lib.core.base.param.DeviceData ids;

    private DeviceData(Context context) {
        ids = com.zalretor.android.lib.core.base.param.DeviceData.getInstance(context);
    }

    public static DeviceData getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceData.class) {
                if (instance == null) {
                    instance = new DeviceData(context);
                }
            }
        }
        return instance;
    }

    /**
     * The same identity; the phone manager behind it reads no state that needs the phone
     * permission.
     */
    public static DeviceData getInstanceNoPhoneState(Context context) {
        return getInstance(context);
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getvOs() {
        return Build.VERSION.RELEASE;
    }

    public String getUdid() {
        return ids.getUdid();
    }

    public String getImei() {
        return ids.getImei();
    }

    public String getMac() {
        return ids.getMac();
    }
}
