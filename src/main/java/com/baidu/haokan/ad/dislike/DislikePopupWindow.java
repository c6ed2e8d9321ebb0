/*
 * Extends PopupWindow so dismiss can be intercepted: with a listener set, dismiss only notifies it
 * and the listener must later call dismissDeferred, and without one the window closes on a posted
 * message. dismissViaOuter reaches the real PopupWindow dismissal.
 */
package com.baidu.haokan.ad.dislike;

import android.os.Handler;
import android.view.View;
import android.widget.PopupWindow;

public class DislikePopupWindow extends PopupWindow {

    private DismissListener dismissListener;

    @Override
    public void dismiss() {
        // With a listener set, the window stays open until something calls dismissDeferred or
        // dismissViaOuter.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        } else {
            dismissDeferred();
        }
    }

    /**
     * Dismiss the window at the end of the current invocation of the message queue.
     */
    public void dismissDeferred() {
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, such as the UI thread.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                dismissViaOuter();
            }
        });
    }

    public DislikePopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }


    void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    void dismissViaOuter() {
        super.dismiss();
    }

    interface DismissListener {
        void onDismiss();
    }
}
