/*
 * Callback that a DialogFragment runs in onResume when it comes back after onStop.
 */
package com.lorvidor.elvetor.uikit.dialog;

public interface ForegroundListener {
    void onForeground();
}
