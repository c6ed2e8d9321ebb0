package com.lorvidor.elvetor.uikit.dialog;

import com.lorvidor.elvetor.uikit.dialog.DialogListener.DialogClickListener;

import android.view.View;

public class ConfirmDialog {
    public static ConfirmDialog newInstance(String arg0, Object arg1, String arg2, String arg3) {
        return null; // GEN
    }

    public static DialogFragment newInstance(String arg0, String arg1, String arg2, String arg3) {
        return null; // GEN
    }

    public static ConfirmDialog newInstance(String arg0, String arg1, String arg2) {
        return null; // GEN
    }

    public static DialogFragment newInstance(String arg0, Object arg1, String arg2) {
        return null; // GEN
    }

    public static Object newInstance(String arg0, String arg1) {
        return null; // GEN
    }

    public static Object builder() {
        return null; // GEN
    }

    public static Object create() {
        return null; // GEN
    }

    public static Object show(String arg0, String arg1, String arg2, String arg3) {
        return null; // GEN
    }

    public Object setClickListener(DialogClickListener arg0) {
        return null; // GEN
    }

    public Object setListener(DialogClickListener arg0) {
        return null; // GEN
    }

    public interface OnButtonClickListener {
        void onConfirmClick(View v, DialogFragment dialog);

        void onCancelClick(View v, DialogFragment dialog);
    }
}
