/*
 * Holds a listener type whose confirm and cancel callbacks both default to doing nothing.
 */
package com.lorvidor.elvetor.uikit.dialog;

import android.view.View;

public class BaseDialog {
    public interface OnDialogClickListener {
        default void onConfirmClick(View view, DialogFragment baseDialogFragment) {
        }

        default void onCancelClick(View view, DialogFragment baseDialogFragment) {
        }
    }
}
