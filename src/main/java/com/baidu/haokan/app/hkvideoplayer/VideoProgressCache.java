/*
 * Singleton that remembers the saved position for one video at a time, keyed by a vid string.
 * store replaces any earlier entry, and both store and isCached rewrite a leading "http:" as
 * "https:", so the two schemes match.
 */
package com.baidu.haokan.app.hkvideoplayer;

import android.text.TextUtils;

public class VideoProgressCache {
    public String vid;
    public long positionMs;

    private static class SingletonHolder {
        public static final VideoProgressCache INSTANCE = new VideoProgressCache();
    }

    public static VideoProgressCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private VideoProgressCache() {

    }

    public void store(String vid, long positionMs) {

        // An empty or null vid is ignored, and the earlier entry stays cached.
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        clear();
        // http 开头的地址统一改为 https 再保存
        if (vid.startsWith("http:")) {
            vid = "https" + vid.substring(4, vid.length());
        }
        this.vid = vid;
        this.positionMs = positionMs;
    }

    public boolean isCached(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return false;
        }
        if (vid.startsWith("http:")) {
            vid = "https" + vid.substring(4, vid.length());
        }
        // The match ignores case and needs a position above 0, so an entry stored with position 0
        // counts as not cached.
        if (vid.equalsIgnoreCase(this.vid) && positionMs > 0) {
            return true;
        }

        return false;
    }

    public long getPositionMs() {
        return positionMs;
    }

    public void clear() {
        // A cleared vid is the empty string, and isCached returns false for empty input before
        // comparing, so a cleared cache never matches.
        vid = "";
        positionMs = 0;
    }

}
