package com.lorvidor.dfn.sdk.util;

import android.content.Context;
import android.content.Intent;
import com.lorvidor.dfn.sdk.bean.AdEventData;

public class AdConstants {
    public static final int PLACE_TYPE_INTERACTIVE = 0; // GEN

    public static final int PLACE_TYPE_LANDING = 0; // GEN

    public static Object getAppName(Context arg0) {
        return null; // GEN
    }

    public static final int PLACE_TYPE_DEFAULT = 0; // GEN

    public static final int PLACE_TYPE_PRIMARY = 0; // GEN

    public static final int PLACE_TYPE_SECONDARY = 0; // GEN

    public static int getSmallIconRes(Context arg0) {
        return 0; // GEN
    }

    public static int randomInt(int arg0, int arg1) {
        return 0; // GEN
    }

    public static void installApk(Context arg0, String arg1, AdEventData arg2, String arg3) {
        // GEN
    }

    public static Intent buildIntent(Context arg0, Intent arg1, AdEventData arg2) {
        return null; // GEN
    }

    public static final int PLACE_TYPE = 0; // GEN

    public static void openUrl(Context arg0, String arg1) {
        // GEN
    }

    public static final int SOURCE_SPLASH = 0; // GEN

    public static String getApkPath(Object arg0) {
        return null; // GEN
    }

    public static Object openH5Page(Context arg0, Object arg1, String arg2, Object arg3, Object arg4, Object arg5, Object arg6, int arg7) {
        return null; // GEN
    }

    public static Object openLandingPage(Context arg0, Object arg1, String arg2, Object arg3, Object arg4, Object arg5, Object arg6, Object arg7, Object arg8, int arg9) {
        return null; // GEN
    }
}
