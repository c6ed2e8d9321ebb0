/*
 * Returns a fixed version name and code whatever Context is passed, and checks whether a duration
 * in seconds is under 86,400, one day.
 */
package com.baidu.haokan.external.kpi;

import android.content.Context;
import android.text.TextUtils;

public class VersionInfo {

    private static final String APP_VERSION = "9.0.5.0";

    private static final int VERSION_CODE = 900050;

    public static boolean isDurationUnderOneDay(String duration) {

        if (TextUtils.isEmpty(duration)) {
            return false;
        }

        try {
            // Empty or non-numeric text returns false; negative values count as under a day.
            long date = Long.parseLong(duration);

            if (date < 24 * 60 * 60) {
                return true;
            }

        } catch (Exception e) {

        }

        return false;
    }

    public static boolean isFloatDurationUnderOneDay(float currentTime) {

        if (currentTime < 24 * 60 * 60) {
            return true;
        }

        return false;
    }

    public static String getVersionName(Context context) {
        return APP_VERSION;
    }

    public static int getVersionCode(Context context) {
        return VERSION_CODE;
    }
}
