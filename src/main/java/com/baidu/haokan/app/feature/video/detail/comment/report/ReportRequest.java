/*
 * Holds one report's thread id, reply id and reason code, plus a success flag set after status 0.
 */
package com.baidu.haokan.app.feature.video.detail.comment.report;

import com.google.gson.annotations.SerializedName;

/**
 * @Description  评论举报请求
 */
public class ReportRequest {

    @SerializedName("thread_id")
    public String threadId;

    @SerializedName("reply_id")
    public String replyId;

	public int reason;

	public boolean success = false;
}
