/*
 * Gson body that sets a video's collected state: on true collects the vid, false removes it.
 */
package com.zalretor.android.lib.pip.req.collect;

import com.google.gson.annotations.SerializedName;

/**
 * 收藏 或 取消收藏
 */
public class CollectVideoToggleReq {

    @SerializedName("vid")
    private long vid;
    @SerializedName("on")
    private boolean on;

    public CollectVideoToggleReq(long vid, boolean on) {
        this.vid = vid;
        this.on = on;
    }
}
