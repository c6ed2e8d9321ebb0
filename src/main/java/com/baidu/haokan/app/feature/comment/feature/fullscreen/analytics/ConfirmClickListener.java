/*
 * Final step of a delete: once the server has accepted it, this reports the request to the
 * DeleteListener and then closes the shared delete dialog.
 */
package com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics;

import android.view.View;

import com.baidu.haokan.app.feature.comment.base.entity.ReplyRequestEntity;
import com.baidu.haokan.app.feature.comment.base.action.DeleteDialog;

final class ConfirmClickListener implements View.OnClickListener {

    private final DeleteDialog.DeleteListener listener;
    private final ReplyRequestEntity request;

    ConfirmClickListener(DeleteDialog.DeleteListener listener, ReplyRequestEntity request) {
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onDelete(request);
        }

        // This runs even with a null listener, so the dialog closes after every successful delete.
        CommentDialogs.dismissDeleteDialog();
    }
}
