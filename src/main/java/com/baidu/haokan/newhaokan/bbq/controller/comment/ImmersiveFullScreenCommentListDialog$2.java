/*
 * Logs the top-pin action taken on a comment. The action name is chosen from the favor cache and
 * the comment's author-favor flag.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.action.CommentFavorCache;
import com.baidu.haokan.app.feature.comment.feature.action.CommentActionLog;
import com.baidu.haokan.app.feature.detail.DetailComment;

public class ImmersiveFullScreenCommentListDialog$2 implements CommentFavorCache.ItemCallback {
    public final ImmersiveFullScreenCommentListDialog dialog;

    public ImmersiveFullScreenCommentListDialog$2(ImmersiveFullScreenCommentListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemUpdated(DetailComment comment) {
        String topAction = "top";
        // If the thread is cached, an author-favored comment logs cancel_top and any other comment
        // logs replace_top. Without a cached thread the action stays top.
        if (CommentFavorCache.containsKey(comment.getThreadId())) {
            topAction = comment.isAuthorFavor() ? "cancel_top" : "replace_top";
        }
        CommentActionLog.logTopClick(this.dialog.requestEntity.mVid, topAction);
    }
}
