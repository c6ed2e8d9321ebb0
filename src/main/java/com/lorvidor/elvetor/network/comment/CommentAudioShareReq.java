/*
 * Request body pairing a video id with a comment id, sent as vid and comment_id. The setters let a
 * caller change either value after construction, before serialization.
 */
package com.lorvidor.elvetor.network.comment;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class CommentAudioShareReq {
    public CommentAudioShareReq(long vid, long commentId) {
        this.vid = vid;
        this.commentId = commentId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    @SerializedName("vid")
    private long vid;

    @SerializedName("comment_id")
    private long commentId;
}
