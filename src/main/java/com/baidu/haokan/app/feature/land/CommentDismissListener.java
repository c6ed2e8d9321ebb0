/*
 * Forwards the closing of the mini comment list dialog to the page's listener as onSubmitComplete,
 * and does nothing when the page has no listener set.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.app.feature.comment.feature.mini.MiniVideoCommentListDialog;

public class CommentDismissListener implements MiniVideoCommentListDialog.OnDismissListener {
    private final MiniDetailPage page;

    public CommentDismissListener(MiniDetailPage miniDetailPage) {
        this.page = miniDetailPage;
    }

    @Override // com.baidu.haokan.app.feature.comment.feature.mini.MiniVideoCommentListDialog.OnDismissListener
    public void onDismiss() {
        if (MiniDetailPage.getListener(this.page) != null) {
            MiniDetailPage.getListener(this.page).onSubmitComplete();
        }
    }
}
