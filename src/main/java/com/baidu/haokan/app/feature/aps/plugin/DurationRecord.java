/*
 * Holds three durations (download, install and activate) as longs, and each setter returns this so
 * that calls can be chained. PluginStatReporter.reportEndPlugin reads all three into its event and
 * then sets them back to zero.
 */
package com.baidu.haokan.app.feature.aps.plugin;

public class DurationRecord {
    public long downloadTime;
    public long installTime;
    public long activateTime;

    public long getDownloadTime() {
        return downloadTime;
    }

    public DurationRecord setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
        return this;
    }

    public long getInstallTime() {
        return installTime;
    }

    public DurationRecord setInstallTime(long installTime) {
        this.installTime = installTime;
        return this;
    }

    public long getActivateTime() {
        return activateTime;
    }

    public DurationRecord setActivateTime(long activateTime) {
        this.activateTime = activateTime;
        return this;
    }
}
