/*
 * Hides the dialog's placeholder once a snapshot completes, so the video shows through;
 * SnapshotListener posts it to the UI thread.
 */
package com.baidu.haokan.widget.dialog;

import android.view.View;

public class SnapshotHideRunnable implements Runnable {
    public final SnapshotListener listener;

    public SnapshotHideRunnable(SnapshotListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.placeHolder.setVisibility(View.GONE);
    }
}
