/*
 * Callback for a confirm click, handed the clicked view and the dialog it came from.
 */
package com.lorvidor.elvetor.uikit.dialog;

import android.view.View;

public interface ConfirmListener {
    void onConfirmClick(View view, DialogFragment dialog);
}
