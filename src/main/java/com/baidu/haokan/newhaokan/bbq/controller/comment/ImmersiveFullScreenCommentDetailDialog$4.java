/*
 * Author-favor callback that classifies a pin action and logs it with the dialog's video id.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.action.CommentFavorCache;
import com.baidu.haokan.app.feature.comment.feature.action.CommentActionLog;
import com.baidu.haokan.app.feature.detail.DetailComment;

public class ImmersiveFullScreenCommentDetailDialog$4 implements CommentFavorCache.ItemCallback {
    public final ImmersiveFullScreenCommentDetailDialog dialog;

    public ImmersiveFullScreenCommentDetailDialog$4(ImmersiveFullScreenCommentDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemUpdated(DetailComment item) {
        String type;
        // Example: thread id cached and comment favored gives "cancel_top"; cached but not favored
        // gives "replace_top"; not cached gives "top" whatever the favor flag.
        if (CommentFavorCache.containsKey(item.getThreadId())) {
            if (item.isAuthorFavor()) {
                type = "cancel_top";
            } else {
                type = "replace_top";
            }
        } else {
            type = "top";
        }

        // The vid comes from the dialog's request entity, not from the item.
        CommentActionLog.logTopClick(ImmersiveFullScreenCommentDetailDialog.getRequestEntity(dialog).mVid, type);
    }
}
