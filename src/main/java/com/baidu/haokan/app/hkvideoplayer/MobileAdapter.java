package com.baidu.haokan.app.hkvideoplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import com.baidu.haokan.Application;

/**
 * What the small window needs to know of the device: its ROM (vendor system) and version, found
 * once from the system properties (MobileAdapter$1), whether the app may draw over other apps,
 * and the window type for that.
 */
public class MobileAdapter {

    private static final MobileAdapter INSTANCE = new MobileAdapter();
    private static final RomInfo DEVICE_INFO = new RomInfo();
    private static boolean sDetected;

    public static Context appContext;

    /** The vendor systems, with the value stored for each in the preferences. */
    public enum RomType {
        OTHER(0, "other"),
        MIUI(1, "miui"),
        EMUI(2, "emui"),
        FLYME(3, "flyme"),
        COLOR_OS(4, "coloros"),
        FUNTOUCH_OS(5, "funtouchos"),
        NUBIA_UI(6, "nubiaui"),
        SMARTISAN_OS(7, "smartisanos"),
        SAMSUNG(8, "samsung"),
        H_OS(9, "hos");

        private final int value;
        private final String romName;

        RomType(int value, String romName) {
            this.value = value;
            this.romName = romName;
        }

        public int getValue() {
            return value;
        }

        public String getRomName() {
            return romName;
        }
    }

    /** The device and its ROM. */
    public static class RomInfo {
        public String manufacturer;
        public String model;
        public int sdkInt;
        public String romCode;
        public String romVersion;
        public RomType romType = RomType.OTHER;

        public static void setRomType(RomInfo info, RomType type) {
            info.romType = type;
        }

        public static RomType getRomType(RomInfo info) {
            return info.romType;
        }

        public String getRomName() {
            return romType.getRomName();
        }
    }

    public static MobileAdapter getInstance() {
        return INSTANCE;
    }

    /** The device's info, detected on first use. */
    public static RomInfo getDeviceInfo() {
        detectOnce();
        return DEVICE_INFO;
    }

    public static RomInfo getRomInfo() {
        return getDeviceInfo();
    }

    private static void detectOnce() {
        synchronized (DEVICE_INFO) {
            if (sDetected) {
                return;
            }
            sDetected = true;
        }
        if (appContext == null) {
            appContext = Application.get();
        }
        if (appContext == null) {
            return;
        }
        SharedPreferences preferences = appContext.getSharedPreferences("mobile_adapter", Context.MODE_PRIVATE);
        new MobileAdapter$1(preferences).run();
    }

    /** Whether the app may show its small window over other apps. */
    public boolean hasFloatWindowPermission() {
        Context context = appContext != null ? appContext : Application.get();
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (context != null && Settings.canDrawOverlays(context));
    }

    /** The window type of the small window that floats over other apps. */
    public int getSmallWindowType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
    }
}
