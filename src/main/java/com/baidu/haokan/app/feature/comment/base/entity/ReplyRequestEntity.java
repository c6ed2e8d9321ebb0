/*
 * Holds the parameters for loading replies under one comment: thread and reply ids, page number,
 * API base, command and halo id. The no-arg constructor leaves the strings null and pn at zero.
 */
package com.baidu.haokan.app.feature.comment.base.entity;

/**
 * 回复评论请求参数实体
 */

public class ReplyRequestEntity {
    public String mThreadId; // thread id
    public String mReplyId; // reply id
    public int pn; // 评论第几页
    public String mApiBase; // 评论接口url
    public String mRequestCmd; // 评论cmd
    public String mHaloId; // halo id

    public ReplyRequestEntity() {
    }

    public ReplyRequestEntity(String threadId, String replyId, int pn,
                              String apiBase, String requestCmd, String haloId) {
        this.mThreadId = threadId;
        this.mReplyId = replyId;
        this.pn = pn;
        this.mApiBase = apiBase;
        this.mRequestCmd = requestCmd;
        this.mHaloId = haloId;
    }
}
