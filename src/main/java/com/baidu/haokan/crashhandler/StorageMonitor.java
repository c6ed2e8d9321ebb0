/*
 * Sends a single stats event describing device storage when free internal space is low. Scheduling
 * posts a task to the UI thread that runs the report after thirty seconds. A shared static flag
 * lets only the first report call proceed, whether it was scheduled or called directly.
 */
package com.baidu.haokan.crashhandler;

import com.baidu.rm.utils.StorageUtils;
import com.baidu.haokan.stats.StatsHub;
import com.baidu.rm.utils.UiUtils;

import org.json.JSONObject;

public class StorageMonitor {
    public static boolean hasReported;

    public static void scheduleStorageCheck() {
        if (hasReported) return;
        // The delay is 30 * 1000 = 30000 milliseconds, and the run checks the flag again in case a
        // direct call reported first.
        UiUtils.runOnUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                StorageMonitor.reportStorageUsage();
            }
        }, 30 * 1000);
    }

    public static void reportStorageUsage() {
        if (hasReported) return;
        // The flag is set before the size check, so a call that finds enough space or throws still
        // blocks later calls.
        hasReported = true;
        try {
            // The limit below works out to 104,857,600, so a value exactly equal to it is still
            // reported.
            long availableInternal = StorageUtils.getAvailableInternalMemorySize();
            // Only report when free internal storage is at most 100 MB
            if (availableInternal > 100 * 1024 * 1024)
                return;
            boolean has_sdcard = StorageUtils.externalMemoryAvailable();
            JSONObject params = new JSONObject();
            params.put("k", "user_storage_space");
            params.put("has_sdcard", has_sdcard ? 1 : 0);
            long totalInternal = StorageUtils.getTotalInternalMemorySize();
            long totalExternal = StorageUtils.getTotalExternalMemorySize();
            long availableExternal = StorageUtils.getAvailableExternalMemorySize();
            params.put("total_internal_mem", totalInternal);
            params.put("available_internal_mem", availableInternal);
            params.put("total_external_mem", totalExternal);
            params.put("available_external_mem", availableExternal);
            StatsHub.KpiReporter.reportExpose(params);
        } catch (Exception e) {
            // A failure in any storage query or JSON put is only printed, and the event is not
            // retried.
            e.printStackTrace();
        }
    }
}
