/*
 * Relays like results from the nested detail dialog to feed listeners when the dialog came from
 * the feed. It is attached to the detail dialog in the list dialog's constructor, and failures are
 * ignored.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.action.CommentLikeStore;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.CommentBroadcaster;

public class ImmersiveFullScreenCommentListDialog$9 implements CommentLikeStore.LikeResultListener {
    public final ImmersiveFullScreenCommentListDialog dialog;

    public ImmersiveFullScreenCommentListDialog$9(ImmersiveFullScreenCommentListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(String entityId, String threadId, boolean liked) {
        // fromFeed is read when the result arrives, so it reflects the latest show call rather
        // than the value at construction.
        if (ImmersiveFullScreenCommentListDialog.isFromFeed(this.dialog)) {
            CommentBroadcaster.sendCommentLike(entityId, threadId, liked);
        }
    }

    @Override
    public void onFail(String reason) {

    }
}
