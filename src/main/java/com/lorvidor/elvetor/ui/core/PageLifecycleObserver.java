package com.lorvidor.elvetor.ui.core;

public interface PageLifecycleObserver {
    void lifecycleHide(String dir);

    void lifecycleShow(String from);

    com.lorvidor.elvetor.ui.core.PageLifecycleObserver getLifecycleObserver();
}
