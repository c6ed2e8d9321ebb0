/*
 * Hides the owner dialog's placeholder so the video shows through; PlayerCallback posts it to the
 * UI thread on each info event.
 */
package com.baidu.haokan.widget.dialog;

import android.view.View;

public class InfoHideRunnable implements Runnable {
    public final PlayerCallback callback;

    public InfoHideRunnable(PlayerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.owner.placeHolder.setVisibility(View.GONE);
    }
}
