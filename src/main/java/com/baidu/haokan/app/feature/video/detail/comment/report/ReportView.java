/*
 * Callbacks CommentReporter uses to show the reason list, deliver a report result, or signal a
 * repeated report.
 */
package com.baidu.haokan.app.feature.video.detail.comment.report;

import java.util.ArrayList;

/**
 * @Description  评论举报界面接口
 */
public interface ReportView {
    void showReportList(ArrayList<ReportBean> list, String threadId, String replyId);

    void onReportResult(boolean success, ReportRequest request);

    void onAlreadyReported();
}
