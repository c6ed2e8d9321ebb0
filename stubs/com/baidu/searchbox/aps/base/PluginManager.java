// Stand-in for the maker's plug-in engine (com.baidu.searchbox.aps), which no registry serves: the
// engine's entry, which keeps the host's context, process and debug flag. Called members only.
package com.baidu.searchbox.aps.base;

import android.content.Context;

public class PluginManager {
    private static Context sAppContext;
    private static boolean sMainProcess;
    private static String sProcessName;
    private static boolean sDebug;

    private PluginManager() {
    }

    public static synchronized void init(Context context, boolean mainProcess, String processName, boolean debug) {
        sAppContext = context == null ? null : context.getApplicationContext();
        sMainProcess = mainProcess;
        sProcessName = processName;
        sDebug = debug;
    }

    /** The context given to init; null before it. */
    public static Context getAppContext() {
        return sAppContext;
    }

    public static boolean isMainProcess() {
        return sMainProcess;
    }

    public static String getProcessName() {
        return sProcessName;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /** The host app's application info with its manifest meta-data; null before init or on failure. */
    public static android.content.pm.ApplicationInfo getApplicationInfoWithMetaData() {
        if (sAppContext == null) {
            return null;
        }
        try {
            return sAppContext.getPackageManager().getApplicationInfo(sAppContext.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA);
        } catch (Exception e) {
            return null;
        }
    }
}
