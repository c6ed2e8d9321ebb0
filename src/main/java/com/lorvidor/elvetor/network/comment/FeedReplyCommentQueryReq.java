package com.lorvidor.elvetor.network.comment;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for a page of replies under root_comment_id within cid, using length and start_id
 * as the cursor.
 */
public class FeedReplyCommentQueryReq {
    @SerializedName("cid")
    private long cid;

    @SerializedName("root_comment_id")
    private long root_comment_id;

    @SerializedName("length")
    private int length;

    /**
     * A primitive long, so it is always serialized, 0 included; the getter boxes it into a Long.
     */
    @SerializedName("start_id")
    private long startId;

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
     * The argument must not be null, because unboxing a null Long into the long field throws
     * NullPointerException.
     */
    public void setStartId(Long startId) {
        this.startId = startId;
    }
}
