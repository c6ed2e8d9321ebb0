/*
 * Implements the framework's statistic hooks. Install and invoke results go to StatisticRouter,
 * which hands them to the entry registered for the package. Download, exception, period and
 * generic results are dropped.
 */
package com.baidu.haokan.nps;

import com.baidu.nps.interfa.IStatisticManager;

public class StatisticReporter implements IStatisticManager {
    @Override
    public void recordInstallResult(int status, String packageName, int duration, String message) {
        // The router's second parameter is errorCode, so the framework's install status is
        // reported in that position.
        StatisticRouter.dispatchInstallResult(packageName, status, duration);
    }

    @Override
    public void recordInvokeResult(int pluginVersion, String packageName, int errorCode, String message) {
        // Only when pluginVersion is 14 does errorCode also go to the status channel; this happens
        // before the invoke result is sent.
        if (pluginVersion == 14) {
            StatisticRouter.dispatchStatus(packageName, errorCode);
        }

        // invoke result
        StatisticRouter.dispatchInvokeResult(packageName, pluginVersion, errorCode);
    }

    @Override
    public void recordDownloadResult(int errorCode, String packageName, int lengthKB, String message) {

    }

    @Override
    public void recordException(int pluginVersion, String packageName, String message) {

    }

    @Override
    public void recordPeriod(long length, long time) {

    }

    @Override
    public void recordResult(long maxLenth, int i, String s) {

    }
}
