/*
 * Like result listener for reply rows that relays each result or failure to the listener set with
 * setOperationListener.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.action.CommentLikeStore;

public class ImmersiveFullScreenCommentDetailDialog$8 implements CommentLikeStore.LikeResultListener {
    public final ImmersiveFullScreenCommentDetailDialog dialog;

    public ImmersiveFullScreenCommentDetailDialog$8(ImmersiveFullScreenCommentDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(String replyId, String parentId, boolean isLike) {
        // The listener is looked up on every call, so one set later still receives results; with
        // none set the result is dropped.
        if (ImmersiveFullScreenCommentDetailDialog.getOperationListener(this.dialog) != null) {
            ImmersiveFullScreenCommentDetailDialog.getOperationListener(this.dialog).onResult(replyId, parentId, isLike);
        }

    }

    @Override
    public void onFail(String errorMsg) {
        // Failures are relayed the same way, and dropped when no listener is set.
        if (ImmersiveFullScreenCommentDetailDialog.getOperationListener(this.dialog) != null) {
            ImmersiveFullScreenCommentDetailDialog.getOperationListener(this.dialog).onFail(errorMsg);
        }

    }
}
