/*
 * Gson body that carries only the ID of the comment to delete.
 */
package com.zalretor.android.lib.pip.req.comment;

import com.google.gson.annotations.SerializedName;

/**
 * 删除评论请求
 */

public class CommentDeleteReq {

    // 评论 ID
    @SerializedName("comment_id")
    private long commentId;

    public CommentDeleteReq(long commentId) {
        this.commentId = commentId;
    }
}
