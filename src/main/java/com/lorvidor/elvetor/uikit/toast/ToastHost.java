/*
 * Lets a host show plain or long toasts; both defaults do nothing.
 */
package com.lorvidor.elvetor.uikit.toast;

public interface ToastHost {
    default void showCustomToast(String msg) {
    }

    default void showLongToast(String msg) {
    }
}
