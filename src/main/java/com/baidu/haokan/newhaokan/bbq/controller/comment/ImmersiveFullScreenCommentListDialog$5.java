/*
 * Logs the result of adding a user to the blacklist from the list, passing the success flag, a
 * fixed true, the dialog's video id and the full_screen source. The operation entity itself is not
 * read.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.operation.CommentActions;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.feature.action.CommentActionLog;

public class ImmersiveFullScreenCommentListDialog$5 implements CommentActions.OperationStateListener {
    public final ImmersiveFullScreenCommentListDialog dialog;

    public ImmersiveFullScreenCommentListDialog$5(ImmersiveFullScreenCommentListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStateChanged(CommentOperationEntity entity, boolean success) {
        CommentActionLog.logBlacklistJoin(success, true, this.dialog.requestEntity.mVid, "full_screen");
    }
}
