/*
 * Subscribe callback for a comment's author: every state change is logged as a follow click on the
 * "comment_detail" page.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.CommentCallbackHub;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.FullScreenCommentAnalytics;
import com.baidu.haokan.app.feature.detail.DetailComment;

public class ImmersiveFullScreenCommentDetailDialog$3 extends CommentCallbackHub {
    public final ImmersiveFullScreenCommentDetailDialog dialog;

    public ImmersiveFullScreenCommentDetailDialog$3(ImmersiveFullScreenCommentDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCommentStateChanged(boolean isLike, DetailComment data) {
        // The type is fixed to "video" and isLike is not read, so follow and unfollow log the same
        // event with the comment's vid and app id.
        FullScreenCommentAnalytics.CommentClickLogger.reportFollowClick("comment_detail", "video", data.getVid(), data.getAppid());
    }
}
