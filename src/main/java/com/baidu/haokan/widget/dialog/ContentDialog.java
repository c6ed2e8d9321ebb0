/*
 * Wraps a content view in a skinned dialog whose closing can be handed to an outside listener.
 * When a DismissListener is set, dismiss() only notifies it and does not close the dialog. Closing
 * is done by dismissDelayed, which posts the real dismiss and then drops the content view.
 */
package com.baidu.haokan.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.baidu.haokan.app.feature.skin.views.SkinDialog;

public class ContentDialog extends SkinDialog implements View.OnClickListener {
    protected View mContentView;

    public ContentDialog(View view, Context context, int resId) {
        super(context, resId);
        mContentView = view;
    }

    @Override
    public void dismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        } else {
            dismissDelayed();
        }
    }

    /**
     * Uses new Handler(), so the calling thread must have a Looper. The real close then runs on a
     * later pass of that thread's queue, not inside the current call.
     */
    public void dismissDelayed() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                ContentDialog.super.dismiss();
                mContentView = null;
            }

        });
    }

    @Override
    public void onClick(View view) {

    }

    private DismissListener dismissListener;

    public interface DismissListener {
        void onDismiss();
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }
}
