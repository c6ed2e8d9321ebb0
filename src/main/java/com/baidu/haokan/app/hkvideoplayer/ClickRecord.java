/*
 * Holds one process-wide record of the latest video click: save overwrites it, isClicked checks a
 * vid against it, and clear resets it so later checks fail.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.text.TextUtils;

import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;

/**
 * 用于记录最近点击的视频信息
 */
public class ClickRecord {

    public String vid;
    public long clickTime;

    private ClickRecord() {}

    /**
     * The JVM initializes this holder class once, on the first getInstance call, so the instance
     * is created lazily.
     */
    private static class InstanceHolder {
        public static final ClickRecord INSTANCE = new ClickRecord();
    }

    public static ClickRecord getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void save(String vid, long clickTime) {
        if (vid.startsWith("http:")) {
            vid = "https" + vid.substring(4, vid.length());
        }
        this.vid = vid;
        this.clickTime = clickTime;
        VideoLog.e(HkVideoManager.LOG_TAG, "inject user click time : " + vid + "..time.." + clickTime);
    }

    public boolean isClicked(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return false;
        }
        VideoLog.e(HkVideoManager.LOG_TAG, "has user click time : " + vid + "..time.." + clickTime);
        return vid.equalsIgnoreCase(this.vid) && clickTime > 0;
    }

    public long getClickTime() {
        return clickTime;
    }

    public void clear() {
        this.vid = "";
        this.clickTime = 0;
    }

}
