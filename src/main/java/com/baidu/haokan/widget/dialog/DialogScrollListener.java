/*
 * Treats scrolling in the tag list as user activity, so the dialog's auto-dismiss timer is
 * cancelled.
 */
package com.baidu.haokan.widget.dialog;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 简单的手机滑动监听事件
 */
public class DialogScrollListener extends RecyclerView.OnScrollListener {
    public final InterestCardDialog dialog;

    public DialogScrollListener(InterestCardDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // This runs on every scroll-state change, including the change back to idle, so even a
        // small drag stops the timer.
        InterestCardDialog.cancelPendingDismiss(dialog);
    }
}
