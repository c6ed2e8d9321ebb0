package com.baidu.haokan.framework;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.baidu.haokan.crashhandler.CrashInfo;
import com.baidu.haokan.crashhandler.CrashRecords;

/**
 * The program's Java crash handler, behind crashhandler.CrashHandler: it records the crash
 * (time, process, stack trace) for the crash page and the debug crash list, then hands it on to
 * the handler that was installed before, which ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static volatile CrashHandler instance;

    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            CrashInfo info = new CrashInfo();
            info.timestamp = System.currentTimeMillis();
            info.type = CrashInfo.TYPE_JAVA_CRASH;
            info.process = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : "";
            info.msg = Log.getStackTraceString(ex);
            CrashRecords.recordCrash(info);
        } catch (Throwable th) {
            // the crash goes on to the previous handler even when it cannot be recorded
        }
        com.baidu.haokan.crashhandler.CrashHandler.forwardException(thread, ex);
    }
}
