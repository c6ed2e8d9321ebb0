/*
 * Receives dialog detail results from DialogManager and shows each non-null model through
 * PopupDialogHelper with no further callback, ignoring the index argument.
 */
package com.baidu.haokan.widget.dialog;

import android.content.Context;

import com.baidu.haokan.widget.dialog.event.DialogManager;

public final class ShowDialogCallback implements DialogManager.DialogCallback {

    public final Context context;

    @Override
    public void onResult(int index, DialogActionModel newDialogModel) {
        if (newDialogModel == null) {
            return;
        }
        //显示弹框
        PopupDialogHelper.showDialogWithCallback(context, newDialogModel, null);
    }



    public ShowDialogCallback(Context context) {
        this.context = context;
    }
}
