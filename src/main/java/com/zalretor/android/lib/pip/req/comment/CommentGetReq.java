/*
 * Gson body asking for up to length comments under cid, optionally continuing from a start_id
 * cursor.
 */
package com.zalretor.android.lib.pip.req.comment;

import com.google.gson.annotations.SerializedName;

/**
 * 获取评论请求
 */

public class CommentGetReq {

    @SerializedName("cid")
    private long cid;
    @SerializedName("length")
    private int length;

    @SerializedName("start_id")
    private Long startId;

    /**
     * Used for the first page: the boxed startId stays null, so no cursor is sent under Gson's
     * default settings.
     */
    public CommentGetReq(long cid, int length) {
        this.cid = cid;
        this.length = length;
        this.startId = null;
    }
    public CommentGetReq(long cid, int length, long startId) {
        this.cid = cid;
        this.length = length;
        this.startId = startId;
    }

}
