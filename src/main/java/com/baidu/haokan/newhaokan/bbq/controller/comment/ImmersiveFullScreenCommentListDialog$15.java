/*
 * Each time the comment view reports a count change, the list's total count goes to the dialog's
 * count dispatch. The separate commentCount argument is not used.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.action.ScrollHolder;

public class ImmersiveFullScreenCommentListDialog$15 implements ScrollHolder.ScrollListener {
    public final ImmersiveFullScreenCommentListDialog dialog;

    public ImmersiveFullScreenCommentListDialog$15(ImmersiveFullScreenCommentListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrolled(int totalCount, int commentCount) {
        ImmersiveFullScreenCommentListDialog.forwardCountChange(this.dialog, totalCount);
    }
}
