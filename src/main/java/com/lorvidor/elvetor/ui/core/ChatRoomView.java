package com.lorvidor.elvetor.ui.core;

public interface ChatRoomView {
    LifecycleObservable getLifecycleObserver();

    void onVideoShow(String from);

    void onVolumnChange(long songId, boolean isMute);
}
