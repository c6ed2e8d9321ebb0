package com.lorvidor.elvetor.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.lorvidor.elvetor.base.ForegroundDelegate;

import java.util.List;

public class AppUtils {
    /** "sys_emui" on a Huawei or Honor device, "sys_miui" on a Xiaomi one, "" on others. */
    public static String getRomType(Context context) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("huawei") || maker.contains("honor")) {
            return "sys_emui";
        }
        if (maker.contains("xiaomi")) {
            return "sys_miui";
        }
        return "";
    }

    /** Whether one of the app's pages is on screen (ForegroundDelegate counts the resumed ones). */
    public static boolean isAppForeground(Context context) {
        return ForegroundDelegate.isForeground();
    }

    /** Whether the app's main process runs. */
    public static boolean isProcessAlive(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (context.getPackageName().equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
