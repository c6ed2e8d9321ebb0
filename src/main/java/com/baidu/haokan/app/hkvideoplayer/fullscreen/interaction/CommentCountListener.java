/*
 * Forwards comment-count changes reported by the full-screen comment dialog to the layer, which
 * redraws the count label and the comment icon's margin.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen.interaction;

import com.baidu.haokan.app.feature.comment.feature.fullscreen.FullScreenCommentListDialog;

public class CommentCountListener implements FullScreenCommentListDialog.CommentCountListener {
    private final FullScreenInteractLayer layer;

    public CommentCountListener(FullScreenInteractLayer layer) {
        this.layer = layer;
    }

    @Override
    public void onCountChanged(int count) {
        layer.updateCommentCount(count);
    }
}
