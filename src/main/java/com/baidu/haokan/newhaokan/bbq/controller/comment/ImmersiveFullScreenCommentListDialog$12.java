/*
 * Reacts to a comment being added to the list. Before the change the input panel is hidden, and
 * when the dialog came from the feed the new count is broadcast, followed by the added top
 * comment.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.entity.CommentPageState;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListUpdater.CommentUpdateCallback;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.CommentBroadcaster;

public class ImmersiveFullScreenCommentListDialog$12 extends CommentUpdateCallback {
    public final ImmersiveFullScreenCommentListDialog dialog;

    public ImmersiveFullScreenCommentListDialog$12(ImmersiveFullScreenCommentListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onBeforeUpdate(CommentPageState pageState) {
        // The base handler runs first, so its work comes before hiding the panel and before the
        // broadcast.
        super.onBeforeUpdate(pageState);
        this.dialog.setPanelVisible(false);
        if (ImmersiveFullScreenCommentListDialog.isFromFeed(this.dialog)) {
            CommentBroadcaster.sendCommentCountChange(this.dialog.requestEntity.mUrlKey, pageState.commentCount);
        }
    }

    @Override
    public void onAfterUpdate(CommentPageState pageState) {
        if (ImmersiveFullScreenCommentListDialog.isFromFeed(this.dialog)) {
            // Sends the top comment with its parent id and hasMore flag, keyed by the video's url
            // key.
            CommentBroadcaster.sendCommentAdd(pageState.topComment, this.dialog.requestEntity.mUrlKey, pageState.parentId, pageState.hasMore);
        }
    }
}
