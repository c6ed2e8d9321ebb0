/*
 * Returns the manufacturer string that android.os.Build reports.
 */
package com.baidu.j.a.util;

import android.os.Build;

public class DeviceInfo2 {
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }
}
