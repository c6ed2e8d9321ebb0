/*
 * Answers device questions: whether the screen has a notch, whether su binaries are present,
 * whether the adb setting is on, the telephony identifiers and the SDK level. Vendor notch checks
 * go through reflection. The telephony and reflection methods catch Throwable, so a missing class,
 * a missing permission or a null context gives false or an empty string instead of an error.
 */
package com.baidu.rm.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.app.Activity;

import java.io.File;

/**
 * Notch (display cutout) checks and a few device facts. On API 28 and later the window's cutout
 * decides; before that, the vendor's own flag where it has one.
 */
public class NotchUtils {

    public static int getDeviceType() {
        return DeviceTypeHelper.getDeviceType();
    }

    public static boolean hasNotchInScreen(Context context) {
        // The cutout path needs an Activity whose decor view is attached. getRootWindowInsets is
        // null before attachment, and the code then falls through to the vendor checks below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context instanceof Activity) {
            View decor = ((Activity) context).getWindow() == null ? null : ((Activity) context).getWindow().getDecorView();
            WindowInsets insets = decor == null ? null : decor.getRootWindowInsets();
            if (insets != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                // A non-null cutout with no bounding rectangles counts as no notch.
                return cutout != null && !cutout.getBoundingRects().isEmpty();
            }
        }
        // DeviceTypeHelper decides which vendor check runs, and any other device type gives false.
        switch (getDeviceType()) {
            case DeviceTypeHelper.MIUI:
                return hasNotchInScreenAtMIUI(context);
            case DeviceTypeHelper.EMUI:
                return hasNotchInScreenAtHuawei(context);
            default:
                return false;
        }
    }

    /** Huawei's notch flag, read through the vendor's class where it exists. */
    public static boolean hasNotchInScreenAtHuawei(Context context) {
        if (context == null) {
            return false;
        }
        try {
            Class<?> util = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            // The method is static, so the object passed to invoke is ignored. A missing class or
            // method throws and is caught as false.
            Object r = util.getMethod("hasNotchInScreen").invoke(util);
            // Only a Boolean true result counts.
            return r instanceof Boolean && (Boolean) r;
        } catch (Throwable e) {
            return false;
        }
    }

    /** MIUI marks a notch with the system property ro.miui.notch = 1. */
    public static boolean hasNotchInScreenAtMIUI(Context context) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            // SystemProperties is not public API, so it is reached by reflection. getInt returns
            // the default 0 when the property is absent, so only an explicit 1 counts.
            Object r = props.getMethod("getInt", String.class, int.class).invoke(null, "ro.miui.notch", 0);
            return r instanceof Integer && (Integer) r == 1;
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isRoot() {
        // Only these fixed locations are checked, and only for existence, so a su binary anywhere
        // else is not seen.
        String[] places = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su", "/vendor/bin/su"};
        for (String p : places) {
            if (new File(p).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDeveloperMode() {
        Context c = AppContext.get();
        if (c == null) {
            return false;
        }
        try {
            // This reads the global adb setting, which defaults to 0 when unset. Any value above 0
            // gives true, and a read error gives false.
            return Settings.Global.getInt(c.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** The device id where the app may read it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            // Without the phone permission, or on platforms that refuse the identifier, the call
            // throws and the catch gives "". A null context is caught the same way.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getSubscriberId(Context context) {
        try {
            // Follows the same pattern as getIMEI: a null id or any failure gives "".
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Throwable e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String n = tm == null ? null : tm.getLine1Number();
            return n == null ? "" : n;
        } catch (Throwable e) {
            return "";
        }
    }

    public static int getAndroidSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
