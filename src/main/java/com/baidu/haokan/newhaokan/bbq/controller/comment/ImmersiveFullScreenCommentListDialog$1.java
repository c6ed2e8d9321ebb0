package com.baidu.haokan.newhaokan.bbq.controller.comment;

import android.view.View;

/**
 * Hides the list while the detail dialog is up (it resumes) and shows it again when the detail closes.
 * INVISIBLE keeps the list's layout space.
 */
public class ImmersiveFullScreenCommentListDialog$1 implements ImmersiveFullScreenCommentDetailDialog.DialogStateListener {
    public final ImmersiveFullScreenCommentListDialog dialog;

    public ImmersiveFullScreenCommentListDialog$1(ImmersiveFullScreenCommentListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onDialogResume() {
        if (this.dialog.mRootView != null) {
            this.dialog.mRootView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDismiss() {
        if (this.dialog.mRootView != null) {
            this.dialog.mRootView.setVisibility(View.VISIBLE);
        }
    }
}
