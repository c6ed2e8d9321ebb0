package com.baidu.haokan.app.feature.comment.base.view.input;

/**
 * Told by the comment input dialog when it goes away, so the view that opened it can restore its
 * own state.
 */
public interface CommentDialogStateListener {
    void onInputDismiss();
}
