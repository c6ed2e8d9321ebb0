/*
 * Click listener that keeps a comment and a list position. On each click it passes both, with the
 * context that CommentActions.getContext returns for the owning CommentActions, to that owner's
 * handleAction.
 */
package com.baidu.haokan.app.feature.comment.feature.fullscreen.view;

import android.view.View;

import com.baidu.haokan.app.feature.detail.DetailComment;

public class CommentHolders$CommentActions$1 implements View.OnClickListener {
    public final /* synthetic */ CommentHolders.CommentActions this$1;
    /**
     * The comment and position are final and are set once in the constructor, so a click always
     * reports the position given here, even if the list has changed since.
     */
    public final DetailComment val$ans;
    public final int val$position;

    @Override
    public void onClick(View v) {
        this.this$1.handleAction(CommentHolders.CommentActions.getContext(this.this$1), this.val$ans, this.val$position);
    }

    public CommentHolders$CommentActions$1(CommentHolders.CommentActions this$1, DetailComment comment, int position) {
        this.this$1 = this$1;
        this.val$ans = comment;
        this.val$position = position;
    }
}
