// Stand-in for the maker's device-id helper (com.baidu.android.common.util), not served. The CUID it
// hands out is this device's id: the upper-case MD5 of the Android ID, then "|0" where the SDK puts
// the reversed IMEI that an app may no longer read.
package com.baidu.android.common.util;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

public final class CommonParam {
    private CommonParam() {
    }

    public static String getCUID(Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // no id; the package name stands in below
        }
        if (androidId == null || androidId.isEmpty()) {
            androidId = context.getPackageName();
        }
        return md5(androidId) + "|0";
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
