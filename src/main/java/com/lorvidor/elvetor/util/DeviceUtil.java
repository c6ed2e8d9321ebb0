package com.lorvidor.elvetor.util;

import android.content.Context;
import android.os.Build;

import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.zalretor.cloud.Cloud;

/**
 * Device facts (model, screen size) and the settings and texts that the server configures per
 * device group, read from the cloud config with their defaults.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static String getDeviceModel(Context context) {
        return Build.MODEL;
    }

    public static String getDeviceName(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** "manufacturer model, Android release". */
    public static String getDeviceInfo(Object context) {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getAbGroupId(Context context) {
        return AppConfig2.getAbGroupId();
    }

    public static String getLoginSuccessTip(Context context) {
        return AppConfig2.getLoginSuccessTip();
    }

    public static String getLoginFailTip(Context context) {
        return AppConfig2.getLoginFailTip();
    }

    /** The reminder shown when a required profile step is left out. */
    public static String getLoginTip(Context context) {
        return Cloud.get().getString("login_tip", "请完善资料");
    }

    public static int getEffectivePlaySeconds(Context context) {
        return AppConfig2.getEffectivePlaySeconds();
    }

    public static int getCommentLoopMode(Context context) {
        return Cloud.get().getInt("comment_loop_mode", 0);
    }

    public static int getCommentLoopLimit(Context context) {
        return Cloud.get().getInt("comment_loop_limit", 3);
    }
}
