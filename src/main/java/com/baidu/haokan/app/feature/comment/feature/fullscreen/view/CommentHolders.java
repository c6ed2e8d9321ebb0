package com.baidu.haokan.app.feature.comment.feature.fullscreen.view;

import android.content.Context;
import android.view.View;

import com.baidu.haokan.app.feature.comment.base.CommentListDelegate;

/**
 * The parts of the full-screen comment list: its extra (footer) slot holds the full-screen input
 * bar, which the dialog then reads back with getCommentAddView.
 */
public class CommentHolders extends CommentListDelegate {
    public FullScreenCommentAddView commentAddView;

    @Override
    public View createFooterView(Context context) {
        if (commentAddView == null) {
            commentAddView = new FullScreenCommentAddView(context);
        }
        return commentAddView;
    }

    public FullScreenCommentAddView getCommentAddView() {
        return commentAddView;
    }
}
