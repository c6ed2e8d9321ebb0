/*
 * Dialog that closes itself a set number of seconds after startAutoDismiss is called; the timer
 * runs on a main-thread Handler, and any dismiss, whether timed or manual, clears whatever is
 * still pending.
 */
package com.baidu.haokan.widget.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.baidu.haokan.app.feature.skin.views.SkinDialog;

public class AutoDismissDialog extends SkinDialog implements View.OnClickListener {
    public int delaySeconds = 5;
    public Handler mHandler = new Handler(Looper.getMainLooper());

    public AutoDismissDialog(Context context, int themeResId, int delaySeconds) {
        super(context, themeResId);
        this.delaySeconds = delaySeconds;
    }

    public void setDelaySeconds(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    public void startAutoDismiss() {
        if (mHandler != null) {
            // Clears any earlier timer first, so calling this again restarts the countdown instead
            // of adding a second one.
            mHandler.removeCallbacksAndMessages(null);
            // Fires after delaySeconds * 1000 ms (the default 5 gives 5000); the isShowing check
            // skips the dismiss if the dialog was already closed.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }, delaySeconds * 1000);
        }
    }

    public void cancelAutoDismiss() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Drops the pending timer so it cannot fire on a dialog that was closed another way.
        cancelAutoDismiss();
    }

    @Override
    public void onClick(View v) {
    }
}
