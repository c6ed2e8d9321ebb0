/*
 * Cancel button of the blacklist dialog; it closes the dialog through the shared static dismiss
 * and calls no listener.
 */
package com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics;

import android.view.View;

final class DismissBlackListClickListener implements View.OnClickListener {
    DismissBlackListClickListener() {
    }

    @Override
    public void onClick(View v) {
        CommentDialogs.dismissBlackListDialog();
    }
}
