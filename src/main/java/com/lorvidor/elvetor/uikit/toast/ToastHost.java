package com.lorvidor.elvetor.uikit.toast;

public interface ToastHost {
    void showCustomToast(String msg);

    void showLongToast(String msg);
}
