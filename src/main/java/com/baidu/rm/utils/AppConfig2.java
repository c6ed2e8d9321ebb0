/*
 * Finds the current process's name in two steps: first it asks Application (API 28 and up), then
 * it looks for its own pid in the ActivityManager's list.
 */
package com.baidu.rm.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Facts of the running process.
 */
public class AppConfig2 {

    /** The name of the process this runs in (the package name in the main process). */
    public static String getCurrentProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Can return null, so in that case the search falls through to the lookup below.
            String name = Application.getProcessName();
            if (name != null) {
                return name;
            }
        }
        if (context != null) {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                int pid = Process.myPid();
                // Matches on pid because each running process has a distinct pid, and its entry
                // carries its name.
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
            // When no entry matches, the package name is used, which is the main process's name.
            // Without a context the result is "".
            return context.getPackageName();
        }
        return "";
    }
}
