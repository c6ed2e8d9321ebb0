/*
 * Blacklist state listener that logs joining or leaving the blacklist for the dialog's current
 * video.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.operation.CommentActions;
import com.baidu.haokan.app.feature.comment.feature.action.CommentActionLog;

public class ImmersiveFullScreenCommentDetailDialog$5 implements CommentActions.OperationStateListener {
    public final ImmersiveFullScreenCommentDetailDialog dialog;

    public ImmersiveFullScreenCommentDetailDialog$5(ImmersiveFullScreenCommentDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStateChanged(CommentOperationEntity entity, boolean add) {
        // add passes through unchanged, the second flag is always false, the source is fixed to
        // "full_screen", and the operation entity is not read.
        CommentActionLog.logBlacklistJoin(add, false, ImmersiveFullScreenCommentDetailDialog.getRequestEntity(dialog).mVid, "full_screen");
    }
}
