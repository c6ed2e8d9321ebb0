package com.lorvidor.elvetor.uikit.dialog;

/** Told when a dialog goes. */
public interface OnDismissListener {
    void onDismiss();
}
