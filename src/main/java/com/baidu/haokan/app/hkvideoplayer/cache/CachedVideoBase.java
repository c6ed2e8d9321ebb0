/*
 * Holds one cached video id and its update time. update normalises the id and stores it, matches
 * tests a candidate id against the stored one, and clear empties the entry.
 */
package com.baidu.haokan.app.hkvideoplayer.cache;

import android.text.TextUtils;

public abstract class CachedVideoBase {

    /** Lưu videoId */
    public String vid;

    /** Lưu thời gian cache */
    public long lastUpdateTime;

    /**
     * Cập nhật bộ nhớ đệm mới
     */
    public void update(String vid, long timeMillis) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        // Resetting first means each accepted update replaces the old entry, while an empty id
        // returns above and leaves the entry in place.
        clear();
        if (vid.startsWith("http:")) {
            this.vid = "https" + vid.substring(4, vid.length());
        } else {
            this.vid = vid;
        }
        lastUpdateTime = timeMillis;
    }

    public boolean matches(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return false;
        }
        // A zero time, as after clear, never matches.
        return vid.equalsIgnoreCase(this.vid) && lastUpdateTime > 0;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void clear() {
        vid = "";
        lastUpdateTime = 0;
    }
}
