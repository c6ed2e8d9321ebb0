package com.lorvidor.elvetor.param;

import android.content.Context;

public class DeviceData {
    private String model;
    private String udid;
    private String imei;
    private String mac;

    public static DeviceData getInstance(Context arg0) {
        return null; // GEN
    }

    public static Object getInstanceNoPhoneState(Context arg0) {
        return null; // GEN
    }

    public String getModel() {
        return model;
    }

    public String getvOs() {
        return null; // GEN
    }

    public String getUdid() {
        return udid;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }
}
