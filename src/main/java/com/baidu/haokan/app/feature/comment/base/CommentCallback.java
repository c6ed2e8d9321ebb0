/*
 * Callback contract for comment work. It covers an action's outcome on a thread or reply with its
 * new state, loaded comments with their request, updated comments, finished operations, report
 * results, and the start of a request. The interface itself fixes no order among these calls.
 */
package com.baidu.haokan.app.feature.comment.base;

import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.comment.base.entity.ReplyRequestEntity;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportRequest;

public interface CommentCallback {
    void onActionResult(String threadId, String replyId, boolean newState);

    void onCommentLoaded(DetailComment detailComment, CommentRequestEntity commentRequestEntity, String replyId, boolean loadMore);

    void onCommentUpdated(DetailComment detailComment, boolean replyTop);

    void onOperationDone(CommentOperationEntity commentOperationEntity);

    void onReportResult(boolean success, ReportRequest reportRequest);

    void onRequest(CommentRequestEntity commentRequestEntity, ReplyRequestEntity replyRequestEntity, String replyId);
}
