/*
 * Base class for dialog event listeners. The shown, dismissed, cancelled and action events each
 * pass the dialog and a DialogActionModel. Every body is empty, so a plain instance can stand in
 * where no handling is needed.
 */
package com.baidu.haokan.widget.dialog.callback;

import android.app.Dialog;

import com.baidu.haokan.widget.dialog.DialogActionModel;

/**
 * No-op dialog callbacks; subclasses override the events they need.
 */
public class DialogCallbacks {
    public DialogCallbacks() {
    }

    public void onDialogShown(Dialog dialog, DialogActionModel model) {

    }

    public void onDialogDismissed(Dialog dialog, DialogActionModel model) {

    }

    public void onDialogCancelled(Dialog dialog, DialogActionModel model) {

    }

    public void onDialogAction(Dialog dialog, DialogActionModel action) {

    }

}
