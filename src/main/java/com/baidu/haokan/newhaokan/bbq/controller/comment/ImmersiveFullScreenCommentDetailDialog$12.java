/*
 * Reply callback for a tapped comment: logs the reply click, then points the input panel at that
 * comment's reply id, user name and app id and opens the panel.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.CommentReplyCallback;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.FullScreenCommentAnalytics;
import com.baidu.haokan.app.feature.detail.DetailComment;

public class ImmersiveFullScreenCommentDetailDialog$12 extends CommentReplyCallback {
    public final ImmersiveFullScreenCommentDetailDialog dialog;

    public ImmersiveFullScreenCommentDetailDialog$12(ImmersiveFullScreenCommentDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onReplyClick(DetailComment c, int position) {
        FullScreenCommentAnalytics.CommentClickLogger.reportReplyClick("comment_detail", c.getVideoType(), c.getVid(), c.getAppid());
        // The reply target is set before the panel is shown, so it opens already addressed to this
        // comment.
        dialog.commentAddView.setReplyInfo(c.getReplyId(), c.getUserName(), c.getAppid());
        // The image mode is reset to null for each new reply.
        dialog.commentAddView.setImgMode(null);
        dialog.setPanelVisible(true);
    }
}
