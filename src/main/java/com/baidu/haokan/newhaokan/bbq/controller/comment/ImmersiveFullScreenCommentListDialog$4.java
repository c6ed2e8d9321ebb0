/*
 * Broadcasts every author-favor change on a list comment. Unlike the like and count relays, this
 * one does not check whether the dialog came from the feed.
 */
package com.baidu.haokan.newhaokan.bbq.controller.comment;

import com.baidu.haokan.app.feature.comment.base.operation.AuthorFavorHelper;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.analytics.CommentBroadcaster;
import com.baidu.haokan.app.feature.detail.DetailComment;

public class ImmersiveFullScreenCommentListDialog$4 implements AuthorFavorHelper.FavorCallback {
    public final ImmersiveFullScreenCommentListDialog dialog;

    public ImmersiveFullScreenCommentListDialog$4(ImmersiveFullScreenCommentListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFavorChanged(DetailComment comment) {
        CommentBroadcaster.sendAuthorFavor(comment);
    }
}
