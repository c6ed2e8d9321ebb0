/*
 * Passes each ANR found by the watchdog to the crash reporter as a caught exception, not a crash.
 */
package com.baidu.haokan.monitor;

import com.github.anrwatchdog.ANRError;
import com.github.anrwatchdog.ANRWatchDog;
import com.tencent.bugly.crashreport.CrashReport;

public final class AnrListener implements ANRWatchDog.ANRListener {
    public AnrListener() {
    }

    @Override
    public void onAppNotResponding(ANRError error) {
        CrashReport.postCatchedException(error);
    }
}
