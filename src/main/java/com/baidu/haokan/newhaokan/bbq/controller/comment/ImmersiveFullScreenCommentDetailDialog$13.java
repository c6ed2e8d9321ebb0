/*
 * Delete listener that closes the detail dialog when an updated comment status comes back hidden.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.entity.CommentStatus;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListHelper;

public class ImmersiveFullScreenCommentDetailDialog$13 extends CommentListHelper.CommentCallback {
    public final ImmersiveFullScreenCommentDetailDialog dialog;

    public ImmersiveFullScreenCommentDetailDialog$13(ImmersiveFullScreenCommentDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCommentUpdated(CommentStatus cs) {
        // Other status changes leave the dialog open; dismissAllowingStateLoss avoids the
        // exception a plain dismiss throws after state is saved.
        if (cs.isHidden) {
            dialog.dismissAllowingStateLoss();
        }

    }
}
