/*
 * Turns on crash and ANR reporting only when the stored "bugly" flag or the internal log switch is
 * on; otherwise it does nothing.
 */
package com.baidu.haokan.monitor;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.kpi.InternalLogSender;
import com.github.anrwatchdog.ANRWatchDog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;

import common.device.CuidHelper;

public class CrashInitializer {

    public static void init(boolean isUploadProcess) {
        if (MMKV.defaultMMKV().getBoolean("bugly", false) || InternalLogSender.isLogSwitchOn()) {
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(Application.get());
            strategy.setUploadProcess(isUploadProcess);
            strategy.setCrashHandleCallback(new CrashCallback());
            CrashReport.initCrashReport(Application.get(), "YOUR_BUGLY_APP_ID", false, strategy);
            String byShared10 = CuidHelper.getCuid(Application.get());
            // Only the first 10 characters of the CUID become the user id; a null id, or one of 10
            // characters or fewer, leaves it unset.
            if (byShared10 != null && byShared10.length() > 10) {
                CrashReport.setUserId(byShared10.substring(0, 10));
            }
            // Reports a main-thread stall of 5000 ms through AnrListener.
            ANRWatchDog anrWatchDog = new ANRWatchDog(5000);
            anrWatchDog.setReportMainThreadOnly();
            anrWatchDog.setANRListener(new AnrListener());
            anrWatchDog.start();
        }
    }
}
