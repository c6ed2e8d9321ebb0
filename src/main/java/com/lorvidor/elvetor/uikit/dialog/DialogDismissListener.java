/*
 * Dismiss callback used by DialogBuilder, which adapts it into a DismissListener.
 */
package com.lorvidor.elvetor.uikit.dialog;

public interface DialogDismissListener {
    void onDismiss();
}
