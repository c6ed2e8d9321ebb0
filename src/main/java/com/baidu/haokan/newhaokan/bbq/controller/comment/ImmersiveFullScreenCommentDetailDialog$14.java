/*
 * Blacklist callback that closes the detail dialog once an operation reports that the header
 * comment was blacklisted.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.entity.CommentOperation4BlackListTransferEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentOperationEntity;
import com.baidu.haokan.app.feature.comment.base.operation.CommentActions;

public class ImmersiveFullScreenCommentDetailDialog$14 implements CommentActions.OperationCallback {
    public final ImmersiveFullScreenCommentDetailDialog dialog;

    public ImmersiveFullScreenCommentDetailDialog$14(ImmersiveFullScreenCommentDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onOperationDone(CommentOperation4BlackListTransferEntity data, CommentOperationEntity opEntity) {
        // Null data or an operation that is not on the header leaves the dialog open; the null
        // check runs first so isHeaderAddBlack is never called on null.
        if (data != null && data.isHeaderAddBlack()) {
            dialog.dismissAllowingStateLoss();
        }

    }
}
