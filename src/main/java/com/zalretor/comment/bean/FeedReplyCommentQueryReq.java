/*
 * Request for a page of replies under one root comment, serialised with Gson under cid,
 * root_comment_id, length and start_id.
 */
package com.zalretor.comment.bean;

import com.google.gson.annotations.SerializedName;

public class FeedReplyCommentQueryReq {

    @SerializedName("cid") private long cid;
    @SerializedName("root_comment_id") private long root_comment_id;
    @SerializedName("length") private int length;
    /**
     * Stored as a primitive, so it is always serialised, as 0 when not given.
     */
    @SerializedName("start_id") private long startId;


    public FeedReplyCommentQueryReq(long cid, long root_comment_id, int length, long startId) {
        this.cid = cid;
        this.root_comment_id = root_comment_id;
        this.length = length;
        this.startId = startId;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getRoot_comment_id() {
        return root_comment_id;
    }

    public void setRoot_comment_id(long root_comment_id) {
        this.root_comment_id = root_comment_id;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public Long getStartId() {
        return startId;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setStartId(Long startId) {
        this.startId = startId;
    }
}
