/*
 * A snapshot of one stored download for the "my downloads" list. initData copies the
 * DownLoadInfo's fields once, and the entity does not follow later changes to that record. State,
 * total size, progress, local path and read can be changed only through their setters, and
 * selected is a plain public flag for edit mode.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import com.baidu.haokan.DownLoadInfo;

/**
 * One row of the "my downloads" page: a video download as DownLoadInfo stores it, plus the
 * row's own state (progress in percent, selected in edit mode, new).
 */
public class MyDownLoadEntity {
    /**
     * Held only on this row, not copied from DownLoadInfo; a new entity starts unselected.
     */
    public boolean selected;

    private String downLoadId;
    private String title;
    private String author;
    private String iconLoadUrl;
    private String localPath;
    private String duration;
    private String time;
    private int downLoadState;
    private long totalSize;
    private int progress;
    private int readnum;
    private boolean read;
    private long lastTime;
    private boolean newDownload;

    /**
     * The row for one stored download; progress is what the stored sizes say.
     */
    public static MyDownLoadEntity initData(DownLoadInfo info) {
        // info must not be null, since every field is read from it.
        MyDownLoadEntity entity = new MyDownLoadEntity();
        entity.downLoadId = info.getDownLoadId();
        entity.title = info.getTitle();
        entity.author = info.getAuthor();
        entity.iconLoadUrl = info.getmIconLoadUrl();
        entity.localPath = info.getLocalPath();
        entity.duration = info.getDuration();
        entity.time = info.getTime();
        entity.downLoadState = info.getDownLoadState();
        entity.totalSize = info.getTotalSize();
        // A whole percent, rounded down. For example, completeSize 512 of totalSize 2048 gives
        // 51200 / 2048 = 25. Multiplying before dividing keeps integer division from giving 0 for
        // every partial download. A totalSize of 0 or less gives 0 instead of a division by zero.
        entity.progress = info.getTotalSize() > 0 ? (int) (info.getCompleteSize() * 100 / info.getTotalSize()) : 0;
        entity.readnum = info.getReadnum();
        entity.read = info.isRead();
        entity.lastTime = info.getLasttime();
        return entity;
    }

    public String getDownLoadId() {
        return downLoadId;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getIconLoadUrl() {
        return iconLoadUrl;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getDuration() {
        return duration;
    }

    public String getTime() {
        return time;
    }

    public int getDownLoadState() {
        return downLoadState;
    }

    public void setDownLoadState(int downLoadState) {
        this.downLoadState = downLoadState;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    /**
     * From initData this lies in 0–100 when the stored sizes are consistent; setProgress stores
     * any value as given, with no range check.
     */
    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getReadnum() {
        return readnum;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public long getLastTime() {
        return lastTime;
    }

    public boolean getNewDownload() {
        return newDownload;
    }
}
