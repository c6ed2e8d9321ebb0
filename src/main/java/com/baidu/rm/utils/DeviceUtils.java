/*
 * Device facts, each passed on: dp conversion goes to DisplayUtils and the MAC address to
 * NetworkUtil.
 */
package com.baidu.rm.utils;

import android.content.Context;

/**
 * Device facts.
 */
public class DeviceUtils {

    public static int dip2px(Context context, float dp) {
        return DisplayUtils.dip2px(context, dp);
    }

    public static String getMacAddress(Context context) {
        return NetworkUtil.getAddresseMAC(context);
    }
}
