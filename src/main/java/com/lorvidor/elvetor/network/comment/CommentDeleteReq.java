/*
 * Request body that names a single comment, sent under comment_id.
 */
package com.lorvidor.elvetor.network.comment;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class CommentDeleteReq {
    @SerializedName("comment_id")
    private long commentId;

    public CommentDeleteReq(long commentId) {
        this.commentId = commentId;
    }
}
