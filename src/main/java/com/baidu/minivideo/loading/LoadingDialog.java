/*
 * A loading dialog that acts as a ProgressReceiver. It ignores progress values and dismisses
 * itself when the observed task completes or fails, recording the outcome in flags the caller can
 * read afterwards. Dismissal by the default cancel button or a callback happens only while the
 * dialog is showing and its context is an Activity that is neither finishing nor destroyed.
 */
package com.baidu.minivideo.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.minivideo.app.progress.ProgressReceiver;
import com.baidu.minivideo.app.progress.ProgressTask;
import com.lorvidor.elvetor.R;

public class LoadingDialog extends Dialog implements ProgressReceiver {
    public Context mContext;
    public boolean mComplete = false;
    public boolean failed = false;

    public TextView mCancel;
    public LottieAnimationView animationView;
    public ProgressTask failCause;

    /**
     * Returns false for any context that is not an Activity, so such a dialog is never dismissed
     * by the default cancel click or the callbacks.
     */
    public static boolean canDismiss(LoadingDialog dialog) {
        return dialog.isActivityAlive();
    }

    public LoadingDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.GuideDialog);
        mContext = context;
        setupViews(listener);
    }

    private void setupViews(View.OnClickListener listener) {
        setContentView(R.layout.loading_dialog);
        mCancel = (TextView) findViewById(R.id.cancel_loading);
        animationView = (LottieAnimationView) findViewById(R.id.ugc_loading_progress_anim);

        // A caller-supplied listener replaces the default dismissal entirely, so it must close the
        // dialog itself if needed.
        if (listener == null) {
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canDismiss(LoadingDialog.this)) {
                        LoadingDialog.this.dismiss();
                    }
                }
            });
        } else {
            mCancel.setOnClickListener(listener);
        }
    }


    @Override
    public void dismiss() {
        // Stops the Lottie animation before the window is removed.
        animationView.cancelAnimation();
        super.dismiss();
    }

    @Override
    public void onProgressChanged(ProgressTask task, float progress) {

    }

    @Override
    public void onSubProgressChanged(ProgressTask task, float progress) {

    }

    @Override
    public void onComplete(ProgressTask task) {
        mComplete = true;
        // Clears a failure flag set earlier, so a later completion overrides it.
        failed = false;
        if (isActivityAlive()) {
            dismiss();
        }
    }

    @Override
    public void onFail(ProgressTask cause) {
        failed = true;
        // Keeps the task that failed. With a CompositeProgress, this is the failing child rather
        // than the composite.
        failCause = cause;

        if (isActivityAlive()) {
            dismiss();
        }
    }

    public boolean isComplete() {
        return mComplete;
    }

    public boolean isFailed() {
        return failed;
    }

    private boolean isActivityAlive() {
        if (!(mContext instanceof Activity)) {
            return false;
        }
        Activity activity = ((Activity) mContext);
        return isShowing() && !activity.isDestroyed() && !activity.isFinishing();
    }
}
