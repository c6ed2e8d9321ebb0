package com.lorvidor.elvetor.ui.core;

public interface FragmentLifecycleObserver {
    void lifecycleHide(String source);

    void lifecycleShow(String source);

    com.lorvidor.elvetor.ui.core.FragmentLifecycleObserver getLifecycleObserver();
}
