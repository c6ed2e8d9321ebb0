package com.baidu.haokan.utils;

import common.device.CuidHelper;

/**
 * Device values read before the user answered a permission request: resetImei drops the cached
 * IMEI, so the next CuidHelper.getImei reads it again (now that the phone permission may be
 * granted).
 */
public class PreInitUtil {

    public static void resetImei() {
        CuidHelper.imei = "";
    }
}
