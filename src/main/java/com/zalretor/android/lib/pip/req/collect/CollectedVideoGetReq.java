/*
 * Gson body for a page of collected videos, holding a length and an optional start_time cursor.
 */
package com.zalretor.android.lib.pip.req.collect;

import com.google.gson.annotations.SerializedName;

/**
 * 获取已收藏的视频
 */
public class CollectedVideoGetReq {

    @SerializedName("length")
    private long length;

    @SerializedName("start_time")
    private Long startTime;

    /**
     * Used for the first page: start_time stays null, and Gson's default settings leave it out of
     * the JSON.
     */
    public CollectedVideoGetReq(long length) {
        this.length = length;
        this.startTime = null;
    }

    public CollectedVideoGetReq(long length, long startTime) {
        this.length = length;
        this.startTime = startTime;
    }
}
