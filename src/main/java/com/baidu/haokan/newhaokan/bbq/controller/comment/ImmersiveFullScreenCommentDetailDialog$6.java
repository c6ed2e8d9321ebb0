/*
 * Publish callback for the input panel: after a comment is sent it logs the send click, builds a
 * new request for the sent text and has the detail view load child comments with it.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.comment.base.CommentEventListener;
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.FullScreenCommentAnalytics;
import com.baidu.haokan.app.feature.detail.DetailComment;

public class ImmersiveFullScreenCommentDetailDialog$6 implements CommentEventListener {
    public final ImmersiveFullScreenCommentDetailDialog dialog;

    public ImmersiveFullScreenCommentDetailDialog$6(ImmersiveFullScreenCommentDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCommentEvent(DetailComment comment, String vid, String commentes, String replyId, boolean comentPubSuccess) {
        // The logged vid and app id come from the dialog's request and detail comment, not from
        // the vid argument.
        FullScreenCommentAnalytics.CommentClickLogger.reportSendClick("comment_detail", "video", ImmersiveFullScreenCommentDetailDialog.getRequestEntity(dialog).mVid, ImmersiveFullScreenCommentDetailDialog.getDetailComment(dialog).getAppid());
        // Keeps the dialog's mFrom, passes two empty strings, and sets the comment/v1/delete API
        // base and key as the last two arguments.
        CommentRequestEntity entity = CommentRequestEntity.newInstance(vid, commentes, ImmersiveFullScreenCommentDetailDialog.getRequestEntity(dialog).mFrom, "", "", ApiConstant.getApiBase("comment/v1/delete"), "comment/v1/delete");
        // replyId and the publish-success flag go to loadChildComments unchanged.
        ImmersiveFullScreenCommentDetailDialog.getCommentDetailView(dialog).loadChildComments(comment, entity, replyId, comentPubSuccess);
    }
}
