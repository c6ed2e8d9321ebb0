/*
 * Logs a like click each time a list comment is liked, using the comment's video type, vid and
 * appid. Unlikes are not logged.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.action.CommentLikeStore;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.FullScreenCommentAnalytics;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.widget.likebutton.LikeButton;

public class ImmersiveFullScreenCommentListDialog$16 implements CommentLikeStore.LikeListener {
    public final ImmersiveFullScreenCommentListDialog dialog;

    public ImmersiveFullScreenCommentListDialog$16(ImmersiveFullScreenCommentListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLike(DetailComment comment, LikeButton button, int position) {
        // Every logged id is read from the comment itself, not from the dialog's video entity.
        FullScreenCommentAnalytics.CommentClickLogger.reportLikeClick("comment_list", comment.getVideoType(), comment.getVid(), comment.getAppid());
    }

    /**
     * Left empty, so an unlike produces no log and no broadcast.
     */
    @Override
    public void onUnlike(DetailComment comment, LikeButton button, int position) {
    }
}
