/*
 * Click listener for the dialog's top button: it calls onConfirm(true) on the callback and then
 * hides the dialog; the bottom button differs only by passing false.
 */
package com.baidu.haokan.widget.likebutton;

import android.view.View;

class PositiveClickListener implements android.view.View.OnClickListener {
    private final NoWifiDialog noWifiDialog;
    private final NoWifiDialog.DialogCallback callback;

    public PositiveClickListener(NoWifiDialog noWifiDialog,
                                 NoWifiDialog.DialogCallback callback) {
        this.noWifiDialog = noWifiDialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onConfirm(true);
        noWifiDialog.hide();
    }
}
