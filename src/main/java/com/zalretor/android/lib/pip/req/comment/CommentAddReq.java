/*
 * Gson body that posts the given text as a new comment under the target with ID cid.
 */
package com.zalretor.android.lib.pip.req.comment;

import com.google.gson.annotations.SerializedName;

/**
 * 评论请求
 */

public class CommentAddReq {

    @SerializedName("cid")
    private long cid;
    @SerializedName("content")
    private String content;

    public CommentAddReq(long cid, String content) {
        this.cid = cid;
        this.content = content;
    }
}
