/*
 * Mutable record of one finished ad download and its follow-up show state, filled in field by
 * field through Builder and read and updated by AdDownloadCache2.
 */
package com.baidu.fc.sdk;

public class DownloadItem {
    /**
     * AdDownloadCache2 treats only feed and attach as showable businesses and picks the follow-up
     * settings by this value.
     */
    public String business;
    public String channel;
    public String data;
    public String downloadKey;
    /**
     * Matched by AdDownloadCache2.findLatestByFeedPid.
     */
    public String feedPid;
    /**
     * Epoch milliseconds compared with System.currentTimeMillis; it orders the cache newest first
     * and must fall inside the follow-up window.
     */
    public long finishedDownloadTime;
    /**
     * Left at 0, the item counts as never shown and passes the 30-minute check.
     */
    public long lastShowTime;
    public int notificationShowCount;
    public String packageName;
    public String path;
    /**
     * Raised by each plain recordShow and compared against the business's follow-up limit.
     */
    public int showCount;
    /**
     * recordShow sets this to 4 for a combined show.
     */
    public int status;

    public static final class Builder {
        /**
         * Every setter writes into this one instance, and build returns it rather than a copy, so
         * setters called after build still change the built item.
         */
        public DownloadItem item = new DownloadItem();

        public Builder setBusiness(String business) {
            this.item.business = business;
            return this;
        }

        public Builder setFeedPid(String feedPid) {
            this.item.feedPid = feedPid;
            return this;
        }

        public Builder setChannel(String channel) {
            this.item.channel = channel;
            return this;
        }

        public Builder setDownloadKey(String downloadKey) {
            this.item.downloadKey = downloadKey;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.item.packageName = packageName;
            return this;
        }

        public Builder setStatus(int status) {
            this.item.status = status;
            return this;
        }

        public Builder setFinishedDownloadTime(long finishedDownloadTime) {
            this.item.finishedDownloadTime = finishedDownloadTime;
            return this;
        }

        public Builder setShowCount(int showCount) {
            this.item.showCount = showCount;
            return this;
        }

        public Builder setLastShowTime(long lastShowTime) {
            this.item.lastShowTime = lastShowTime;
            return this;
        }

        public Builder setData(String data) {
            this.item.data = data;
            return this;
        }

        public Builder setPath(String path) {
            this.item.path = path;
            return this;
        }

        public Builder setNotificationShowCount(int notificationShowCount) {
            this.item.notificationShowCount = notificationShowCount;
            return this;
        }

        public DownloadItem build() {
            return this.item;
        }
    }
}
