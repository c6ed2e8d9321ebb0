/*
 * Like listener installed for reply rows: each like is reported as a click on the "comment_detail"
 * page with the comment's own video type, vid and app id.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.action.CommentLikeStore;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.FullScreenCommentAnalytics;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.widget.likebutton.LikeButton;

public class ImmersiveFullScreenCommentDetailDialog$10 implements CommentLikeStore.LikeListener {
    public final ImmersiveFullScreenCommentDetailDialog dialog;

    public ImmersiveFullScreenCommentDetailDialog$10(ImmersiveFullScreenCommentDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLike(DetailComment c, LikeButton button, int position) {
        // All reported values come from the liked comment, not from the dialog's request.
        FullScreenCommentAnalytics.CommentClickLogger.reportLikeClick("comment_detail", c.getVideoType(), c.getVid(), c.getAppid());
    }

    /**
     * Unliking sends no report; only the like direction is logged.
     */
    @Override
    public void onUnlike(DetailComment c, LikeButton button, int position) {
    }
}
