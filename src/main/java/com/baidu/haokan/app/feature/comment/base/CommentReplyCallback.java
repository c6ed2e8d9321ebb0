package com.baidu.haokan.app.feature.comment.base;

import com.baidu.haokan.app.feature.detail.DetailComment;

/**
 * What a comment list or detail page does when a comment's reply button or its text is tapped;
 * the screen that hosts the list overrides the ones it handles.
 */
public abstract class CommentReplyCallback {

    public void onReplyClick(DetailComment comment, int position) {
    }

    public void onDetailClick(DetailComment comment, int position) {
    }
}
