/*
 * Header empty-view listener that forwards the tap to the dialog's shared reply click listener.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.view.base.CommentHeaderView;

public class ImmersiveFullScreenCommentDetailDialog$2 implements CommentHeaderView.OnEmptyClickListener {
    public final ImmersiveFullScreenCommentDetailDialog dialog;

    public ImmersiveFullScreenCommentDetailDialog$2(ImmersiveFullScreenCommentDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onEmptyClick() {
        // Null stands in for the view because that listener never reads its argument.
        ImmersiveFullScreenCommentDetailDialog.getReplyClickListener(dialog).onClick(null);
    }
}
