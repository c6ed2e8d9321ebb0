/*
 * Click listener for the dialog's middle button: it reports onCancel to the callback first and
 * then hides the dialog, so the callback runs while the prompt is still showing.
 */
package com.baidu.haokan.widget.likebutton;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private final NoWifiDialog noWifiDialog;
    private final NoWifiDialog.DialogCallback callback;

    public CancelClickListener(NoWifiDialog noWifiDialog,
                               NoWifiDialog.DialogCallback callback) {
        this.noWifiDialog = noWifiDialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onCancel();
        noWifiDialog.hide();
    }
}
