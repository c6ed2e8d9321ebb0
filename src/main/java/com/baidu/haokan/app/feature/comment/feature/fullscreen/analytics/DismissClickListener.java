/*
 * Cancel action of the delete dialog, reached through DelegateClickListener; it only closes the
 * shared dialog.
 */
package com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    DismissClickListener() {
    }

    @Override
    public void onClick(View v) {
        CommentDialogs.dismissDeleteDialog();
    }
}
