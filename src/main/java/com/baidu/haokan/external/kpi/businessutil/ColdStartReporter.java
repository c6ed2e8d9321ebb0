/*
 * Sends the hk_cold start-up duration to KPILog along with the time from process start to the
 * moment it was built with. On a first install, or when the duration is unusable, it only clears
 * hk_cold and the default timer keys.
 */
package com.baidu.haokan.external.kpi.businessutil;

import com.baidu.haokan.app.feature.privacy.PrivacyManager;
import com.baidu.haokan.external.kpi.KPILog;

public final class ColdStartReporter implements Runnable {

    private final long coldStartTime;

    public ColdStartReporter(long coldStartTime) {
        this.coldStartTime = coldStartTime;
    }

    @Override
    public void run() {
        String[] keys = StartTimeTracker.getTrackedKeys();

        if (PrivacyManager.isFirstInstall()) {
            StartTimeTracker.removeKey("hk_cold");
            StartTimeTracker.removeKeys(keys);
            return;
        }

        long hkCold = StartTimeTracker.getDuration("hk_cold");
        StartTimeTracker.removeKey("hk_cold");
        // A missing timer gives -1, so it fails this check; durations over 10000 ms are also
        // dropped.
        if (hkCold < 0L || hkCold > 10000) {
            StartTimeTracker.removeKeys(keys);
            return;
        }

        long processStart = StartTimeTracker.getProcessStartTime();

        // When the process start time cannot be read, 0 is sent as the offset.
        KPILog.sendStartTimeLog(hkCold, "hk_cold", processStart != 0 ? coldStartTime - processStart : processStart, keys);
    }
}
