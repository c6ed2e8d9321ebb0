package com.lorvidor.elvetor.uikit.dialog;

import android.view.View;

public class BaseDialog {
    public interface OnDialogClickListener {
        void onConfirmClick(View view, DialogFragment baseDialogFragment);

        void onCancelClick(View view, DialogFragment baseDialogFragment);
    }
}
