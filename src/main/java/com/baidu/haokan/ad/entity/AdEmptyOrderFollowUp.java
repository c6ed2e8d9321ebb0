/*
 * Maps each private field to a column of the table LitePal keeps for this class; DataSupport gives
 * the save, update and query calls, while the getters and setters only read and write the fields
 * with no checks.
 */
package com.baidu.haokan.ad.entity;

import org.litepal.crud.DataSupport;

/**
 * A finished ad download whose app is not installed yet, kept in the database so the follow-up
 * (notification, reminder) can still be offered after the app restarts.
 */
public class AdEmptyOrderFollowUp extends DataSupport {
    /**
     * String fields start as null and are saved as null when never set.
     */
    private String business;
    private String channel;
    private String data;
    private String downloadKey;
    private String feedPid;
    /**
     * Times and counts are primitives that start at 0, so a new record reads 0 for each until set;
     * nothing here fixes the unit of the times. With LitePal's update(), a field set back to 0 or
     * null is skipped unless setToDefault names it.
     */
    private long finishedDownloadTime;
    private long lastShowTime;
    /**
     * Kept apart from showCount, so the two counts can move independently.
     */
    private int notificationShowCount;
    private String packageName;
    private String path;
    private int showCount;
    /**
     * Any int is accepted; the class defines no status values.
     */
    private int status;

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getDownloadKey() {
        return downloadKey;
    }

    public void setDownloadKey(String downloadKey) {
        this.downloadKey = downloadKey;
    }

    public String getFeedPid() {
        return feedPid;
    }

    public void setFeedPid(String feedPid) {
        this.feedPid = feedPid;
    }

    public long getFinishedDownloadTime() {
        return finishedDownloadTime;
    }

    public void setFinishedDownloadTime(long finishedDownloadTime) {
        this.finishedDownloadTime = finishedDownloadTime;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public int getNotificationShowCount() {
        return notificationShowCount;
    }

    public void setNotificationShowCount(int notificationShowCount) {
        this.notificationShowCount = notificationShowCount;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
