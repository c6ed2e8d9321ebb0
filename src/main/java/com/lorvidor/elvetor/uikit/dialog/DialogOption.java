package com.lorvidor.elvetor.uikit.dialog;

/** Options of a dialog; onDismiss runs when the dialog goes. */
public class DialogOption {
    public void onDismiss() {
    }
}
