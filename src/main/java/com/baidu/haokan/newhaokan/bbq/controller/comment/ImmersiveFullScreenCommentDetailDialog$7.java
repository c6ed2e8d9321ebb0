/*
 * Shared reply click listener: addresses the input panel to the dialog's detail comment, resets
 * the image mode and opens the panel.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import android.view.View;

public class ImmersiveFullScreenCommentDetailDialog$7 implements View.OnClickListener {
    public final ImmersiveFullScreenCommentDetailDialog dialog;

    public ImmersiveFullScreenCommentDetailDialog$7(ImmersiveFullScreenCommentDetailDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // mDetailComment is read at click time, and the view argument is ignored, which is why
        // callers may pass null.
        dialog.commentAddView.setReplyInfo(ImmersiveFullScreenCommentDetailDialog.getDetailComment(dialog).getReplyId(), ImmersiveFullScreenCommentDetailDialog.getDetailComment(dialog).getUserName(), ImmersiveFullScreenCommentDetailDialog.getDetailComment(dialog).getAppid());
        dialog.commentAddView.setImgMode(null);
        dialog.setPanelVisible(true);
    }
}
