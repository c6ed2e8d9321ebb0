package com.lorvidor.elvetor.uikit.dialog;

import android.view.View;

public interface DialogListener {
    public interface DialogClickListener {
        void onConfirmClick(View v, DialogFragment dialog);

        void onCancelClick(View v, DialogFragment dialog);
    }

    public static class Builder {
        public void onCancelClick(View v, DialogFragment dialogFragment) {
            // GEN hook
        }

        public void onConfirmClick(View v, DialogFragment dialogFragment) {
            // GEN hook
        }
    }
}
