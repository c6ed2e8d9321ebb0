/*
 * Reacts to comment changes reported by the list's delete listener. Counts and deletions are
 * broadcast only when the dialog came from the feed, while the delete log is written every time.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.entity.CommentStatus;
import com.baidu.haokan.app.feature.comment.base.operation.CommentListHelper.CommentCallback;
import com.baidu.haokan.app.feature.comment.feature.action.CommentActionLog;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.CommentBroadcaster;

public class ImmersiveFullScreenCommentListDialog$13 extends CommentCallback {
    public final ImmersiveFullScreenCommentListDialog dialog;

    public ImmersiveFullScreenCommentListDialog$13(ImmersiveFullScreenCommentListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCommentPrepared(CommentStatus status) {
        if (ImmersiveFullScreenCommentListDialog.isFromFeed(this.dialog)) {
            // Broadcasts the count carried by the status, keyed by the video's url key.
            CommentBroadcaster.sendCommentCountChange(this.dialog.requestEntity.mUrlKey, status.commentCount);
        }
    }

    @Override
    public void onCommentUpdated(CommentStatus status) {
        // Written regardless of fromFeed, with the status's reply count and author flag.
        CommentActionLog.logDeleteSuccess(this.dialog.requestEntity.mVid, status.replyCount, status.isAuthor);
        if (ImmersiveFullScreenCommentListDialog.isFromFeed(this.dialog)) {
            // Passes the reply id, parent id and reply count from the status together with the url
            // key.
            CommentBroadcaster.deleteComment(this.dialog.requestEntity.mUrlKey, status.replyId, status.parentId, status.replyCount);
        }
    }
}
