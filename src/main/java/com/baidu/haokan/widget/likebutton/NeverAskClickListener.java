/*
 * Click listener for the dialog's bottom button: it calls onConfirm(false), where the top button
 * passes true, and then hides the dialog after the callback returns.
 */
package com.baidu.haokan.widget.likebutton;

import android.view.View;

class NeverAskClickListener implements View.OnClickListener {
    private final NoWifiDialog noWifiDialog;
    private final NoWifiDialog.DialogCallback callback;

    public NeverAskClickListener(NoWifiDialog noWifiDialog,
                                 NoWifiDialog.DialogCallback callback) {
        this.noWifiDialog = noWifiDialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onConfirm(false);
        noWifiDialog.hide();
    }
}
