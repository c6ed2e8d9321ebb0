/*
 * Request body for posting a comment on cid. The two-argument form leaves reply_to, reply_to_uid
 * and root_comment_id at 0 and comment_type at 1. The six-argument form sets every field from its
 * arguments. A getter and setter pair for each field lets a caller adjust it before serialization.
 */
package com.lorvidor.elvetor.network.comment;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class FeedCommentAddReq {
    @SerializedName("cid")
    private long cid;

    @SerializedName("content")
    private String content;

    @SerializedName("reply_to")
    private long reply_to;

    @SerializedName("reply_to_uid")
    private long reply_to_uid;

    @SerializedName("root_comment_id")
    private long root_comment_id;

    /**
     * Default kept by the two-argument constructor; the six-argument constructor overwrites it
     * with its argument.
     */
    @SerializedName("comment_type")
    private int comment_type = 1;

    /**
     * The reply fields are primitives, so they are serialized as 0 rather than left out.
     */
    public FeedCommentAddReq(long cid, String content) {
        this.cid = cid;
        this.content = content;
    }

    /**
     * Each argument is copied straight into its field, and nothing checks that root_comment_id or
     * reply_to_uid agree with reply_to.
     */
    public FeedCommentAddReq(long cid, String content, long reply_to, long reply_to_uid, long root_comment_id, int comment_type) {
        this.cid = cid;
        this.content = content;
        this.reply_to = reply_to;
        this.reply_to_uid = reply_to_uid;
        this.root_comment_id = root_comment_id;
        this.comment_type = comment_type;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getReply_to_uid() {
        return reply_to_uid;
    }

    public void setReply_to_uid(long reply_to_uid) {
        this.reply_to_uid = reply_to_uid;
    }

    public long getRoot_comment_id() {
        return root_comment_id;
    }

    public void setRoot_comment_id(long root_comment_id) {
        this.root_comment_id = root_comment_id;
    }

    public int getComment_type() {
        return comment_type;
    }

    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    public long getReply_to() {
        return reply_to;
    }

    public void setReply_to(long reply_to) {
        this.reply_to = reply_to;
    }
}
