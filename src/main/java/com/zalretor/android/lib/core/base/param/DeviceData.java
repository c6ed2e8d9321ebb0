package com.zalretor.android.lib.core.base.param;

import android.content.Context;

import com.zalretor.android.foundation.phone.PhoneInfo;
import com.zalretor.android.foundation.phone.PhoneManager;

/**
 * The device's identity for request bodies, read from the phone manager (which is set up on first
 * use here when the app has not done it yet).
 */
public final class DeviceData {
    private static volatile DeviceData instance;

    private DeviceData(Context context) {
        PhoneManager.get().initNoPermission(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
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

    private PhoneInfo info() {
        return PhoneManager.get().fetchPhoneInfo();
    }

    public String getUdid() {
        return info().getUdid();
    }

    public String getImei() {
        return info().getImei();
    }

    public String getMac() {
        return info().getMac();
    }
}
