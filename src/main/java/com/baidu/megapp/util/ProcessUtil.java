/*
 * Works out the current process's name, caches it, and sorts the process into main, megapp or
 * other. initProcessInfo stores the main flag and takes the caller's name, or falls back to
 * getCurProcessName. It then derives sProcessIndex from those. isMainProcess and getProcessIndex
 * only read these statics, so before initProcessInfo runs they return Java defaults: false and 0,
 * which equals PROCESS_INDEX_MAIN. getCurProcessName tries /proc/self/cmdline first, then the
 * ActivityManager process list, and caches the first non-null name in sProcessName.
 */
package com.baidu.megapp.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

@SuppressWarnings("unused")
public class ProcessUtil {
    public static final String TAG = "ProcessUtil";
    public static String sProcessName;
    public static final String PROC_CMD_LINE_PATH = "/proc/self/cmdline";

    /**
     * Returns the first line of this process's cmdline, or null if the file can't be opened or
     * read or is empty.
     */
    public static String getProcessNameFromProc() {
        BufferedReader cmdlineReader = null;
        String processName = null;

        File file = new File(PROC_CMD_LINE_PATH);
        try {
            cmdlineReader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            processName = cmdlineReader.readLine();
            if (processName != null) {
                // trim() removes leading and trailing characters up to U+0020, which includes NUL,
                // so the terminating NUL bytes of cmdline are dropped along with whitespace.
                processName = processName.trim();
            }
        } catch (Exception ignored) {
            if (BaseConfiger.isDebug()) {
                ignored.printStackTrace();
            }
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return processName;
    }

    /**
     * Looks up this process by matching its pid in the running-app list; returns null when the
     * list is null or has no matching entry.
     */
    public static String getProcessNameFromAm(Context context) {
        int myPid = android.os.Process.myPid();
        ActivityManager mActivityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                mActivityManager.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.pid == myPid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static String getCurProcessName(Context context) {
        // Reads the cache once without locking, then checks it again inside the lock so only one
        // thread runs the lookups. If both strategies fail, null is cached, so the next call tries
        // again.
        String name = sProcessName;
        if (name == null) {
            synchronized (ProcessUtil.class) {
                name = sProcessName;
                if (name == null) {
                    // try each strategy in turn until one yields a name
                    for (int i = 0; i < 2 && name == null; i++) {
                        switch (i) {
                            case 0:
                                name = getProcessNameFromProc();
                                if (BaseConfiger.isDebug()) {
                                    Log.e(TAG, "getProcessNameFromProc:" + name);
                                }
                                break;
                            case 1:
                                name = getProcessNameFromAm(context);
                                if (BaseConfiger.isDebug()) {
                                    Log.e(TAG, "getProcessNameFromAm:" + name);
                                }
                                break;
                        }
                    }
                    sProcessName = name;
                }
            }
        }
        return name;
    }

    // MainProcess Info //

    public static boolean sIsMainProcess;

    public static boolean isMainProcess() {
        return sIsMainProcess;
    }

    // MainProcess Info End //

    // Process Index //
    public static final int PROCESS_INDEX_MAIN = 0;
    public static final int PROCESS_INDEX_MEGA = 1;
    public static final int PROCESS_INDEX_OTHER = 2;

    public static final String PROCESS_SUFFIX_MEGA = "megapp";

    public static int sProcessIndex;

    public static int getProcessIndex() {
        return sProcessIndex;
    }

    // Process Index End //

    // Process Init Info //

    public static void initProcessInfo(Context context, boolean isMainProcess, String processName) {
        sIsMainProcess = isMainProcess;
        // An empty caller name becomes null, so the check below and getCurProcessName's cache test
        // both treat it as unknown; a cached "" would otherwise be returned as the name.
        sProcessName = TextUtils.isEmpty(processName) ? null : processName;
        if (TextUtils.isEmpty(sProcessName)) {
            sProcessName = getCurProcessName(context);
        }

        // The main flag wins over the name: a main process named "app:megapp" still gets
        // PROCESS_INDEX_MAIN.
        if (sIsMainProcess) {
            sProcessIndex = PROCESS_INDEX_MAIN;
        } else if (isMegAppProcess(sProcessName)) {
            sProcessIndex = PROCESS_INDEX_MEGA;
        } else {
            sProcessIndex = PROCESS_INDEX_OTHER;
        }
    }

    public static boolean isMegAppProcess(String checkProcessName) {
        // Only the ending is checked: "app:megapp" gives true, "app:megapp2" gives false, and null
        // or empty gives false.
        return !TextUtils.isEmpty(checkProcessName) && checkProcessName.endsWith(PROCESS_SUFFIX_MEGA);
    }

    public static void checkNoMainProcessThrowException(Context context) {
    }

    // Process Init Info End //
}
