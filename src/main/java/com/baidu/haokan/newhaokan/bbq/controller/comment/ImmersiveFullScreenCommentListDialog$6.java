/*
 * Taps on the list's empty view go down the dialog's reply-input path, which checks list status
 * and comment permission before it opens the panel.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import android.view.View;

public class ImmersiveFullScreenCommentListDialog$6 implements View.OnClickListener {
    public final ImmersiveFullScreenCommentListDialog dialog;

    public ImmersiveFullScreenCommentListDialog$6(ImmersiveFullScreenCommentListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ImmersiveFullScreenCommentListDialog.forwardShowReply(this.dialog);
    }
}
