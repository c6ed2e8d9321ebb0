/*
 * Comment-add callback that hides the input panel just before the comment list is updated.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.entity.CommentPageState;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListUpdater;

public class ImmersiveFullScreenCommentDetailDialog$15 extends CommentListUpdater.CommentUpdateCallback {
    public final ImmersiveFullScreenCommentDetailDialog dialog;

    public ImmersiveFullScreenCommentDetailDialog$15(ImmersiveFullScreenCommentDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onBeforeUpdate(CommentPageState ps) {
        // The page state is not read, so the panel is hidden before every update.
        dialog.setPanelVisible(false);
    }
}
