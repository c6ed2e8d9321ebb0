package com.zalretor.live.business.pk.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

/** Shown while a PK opponent is being matched; PKController closes it when the match ends. */
public class PkMatchDialog {
    private Dialog dialog;

    public void show(FragmentManager fragmentManager, Context context) {
        if (context == null) {
            return;
        }
        dialog = new AlertDialog.Builder(context).setMessage("正在匹配对手…").setCancelable(false).create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
