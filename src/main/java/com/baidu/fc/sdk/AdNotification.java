/*
 * Holds the data for one install reminder of a downloaded app. The nested Builder writes each
 * field straight into a single instance and returns itself for chaining, and build() hands back
 * that same instance.
 */
package com.baidu.fc.sdk;

/**
 * Ad notification declaration
 */

public class AdNotification {
    /**
     * Used by AdNotificationManager both as the system notification id and as the request code of
     * its PendingIntents.
     */
    public int id;
    public String packageName;
    public String iconUrl;
    public String appName;
    public String extraParam;
    public String downloadKey;
    public String path;
    public long finishedDownloadTime;
    public int showCount;


    public static final class Builder {
        /**
         * The object being filled. build() returns it without copying, so setters called after
         * build() still change the object already returned.
         */
        public AdNotification adData;

        public Builder() {
            adData = new AdNotification();
        }

        public AdNotification build() {
            return adData;
        }

        public Builder setId(int id) {
            adData.id = id;
            return this;
        }

        public Builder setPackageName(String packageName) {
            adData.packageName = packageName;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            adData.iconUrl = iconUrl;
            return this;
        }

        public Builder setAppName(String appName) {
            adData.appName = appName;
            return this;
        }

        public Builder setExtraParam(String extraParam) {
            adData.extraParam = extraParam;
            return this;
        }

        public Builder setDownloadKey(String downloadKey) {
            adData.downloadKey = downloadKey;
            return this;
        }

        public Builder setPath(String path) {
            adData.path = path;
            return this;
        }

        public Builder setFinishedDownloadTime(long finishedDownloadTime) {
            adData.finishedDownloadTime = finishedDownloadTime;
            return this;
        }

        public Builder setShowCount(int showCount) {
            adData.showCount = showCount;
            return this;
        }
    }
}
