/*
 * Sends a comment written in the input bar. It logs the send click with the dialog's video ids,
 * then hands the comment to the comment view along with a request built from the thread and reply
 * ids.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.comment.base.CommentEventListener;
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.FullScreenCommentAnalytics;
import com.baidu.haokan.app.feature.detail.DetailComment;

public class ImmersiveFullScreenCommentListDialog$8 implements CommentEventListener {
    public final ImmersiveFullScreenCommentListDialog dialog;

    public ImmersiveFullScreenCommentListDialog$8(ImmersiveFullScreenCommentListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCommentEvent(DetailComment comment, String threadId, String replyId, String token, boolean isEmotion) {
        // The logged vid and appid come from the dialog's video entity, not from the comment being
        // sent.
        FullScreenCommentAnalytics.CommentClickLogger.reportSendClick("comment_list", "video", ImmersiveFullScreenCommentListDialog.getVideoEntity(this.dialog).vid, ImmersiveFullScreenCommentListDialog.getVideoEntity(this.dialog).appid);
        // The request also carries the dialog's mFrom, two empty strings and a fixed API path and
        // command. Token and isEmotion pass through unchanged from the input bar.
        ImmersiveFullScreenCommentListDialog.getCommentView(this.dialog).sendComment(
                comment,
                CommentRequestEntity
                        .newInstance(threadId,
                                replyId,
                                this.dialog.requestEntity.mFrom,
                                "",
                                "",
                                ApiConstant.getApiBase("comment/v1/delete"),
                                "comment/v1/delete"),
                token,
                isEmotion);
    }
}
