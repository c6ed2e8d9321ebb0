/*
 * Sorts the device into one of the numbered vendor types using Build's maker and brand text.
 * getDeviceType runs detect once and keeps the result in sType; detect itself has no state. The
 * checks run in a fixed order and the first one that matches wins, so the order decides text that
 * holds more than one token.
 */
package com.baidu.rm.utils;

import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Which vendor system the device runs, from Build's maker and brand. The numbers are the ones
 * the callers test: 2 MIUI, 3 OPPO, 4 EMUI (Huawei), 5 vivo, 6 OnePlus, 7 Flyme, 1 Samsung,
 * 0 anything else.
 */
public class DeviceTypeHelper {
    public static final int OTHER = 0;
    public static final int SAMSUNG = 1;
    public static final int MIUI = 2;
    public static final int OPPO = 3;
    public static final int EMUI = 4;
    public static final int VIVO = 5;
    public static final int ONEPLUS = 6;
    public static final int FLYME = 7;

    /**
     * -1 means not yet detected; every real type is 0 or more, so after the first call the cached
     * value is used.
     */
    private static int sType = -1;

    public static int getDeviceType() {
        if (sType < 0) {
            sType = detect(Build.MANUFACTURER, Build.BRAND);
        }
        return sType;
    }

    static int detect(String manufacturer, String brand) {
        // Empty or null parts become "", and the space keeps the end of the maker from running
        // into the start of the brand.
        String m = (TextUtils.isEmpty(manufacturer) ? "" : manufacturer) + " " + (TextUtils.isEmpty(brand) ? "" : brand);
        // Locale.US lower-casing keeps the token match the same under any device language.
        m = m.toLowerCase(Locale.US);
        if (m.contains("xiaomi") || m.contains("redmi")) {
            return MIUI;
        } else if (m.contains("huawei") || m.contains("honor")) {
            return EMUI;
        } else if (m.contains("oneplus")) {
            return ONEPLUS;
        } else if (m.contains("oppo") || m.contains("realme")) {
            return OPPO;
        } else if (m.contains("vivo")) {
            return VIVO;
        } else if (m.contains("meizu")) {
            return FLYME;
        } else if (m.contains("samsung")) {
            return SAMSUNG;
        }
        return OTHER;
    }
}
