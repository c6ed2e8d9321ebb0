/*
 * Dismiss callback that a DialogFragment runs first in onDismiss, before its other listeners.
 */
package com.lorvidor.elvetor.uikit.dialog;

public interface DismissListener {
    void onDismiss();
}
