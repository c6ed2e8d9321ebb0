package com.lorvidor.elvetor.teenage;

public interface TeenageModeCallback {
    void onDismiss();

    void onClose();

    void onOpen();

    void onEnter();

    void onExit();
}
