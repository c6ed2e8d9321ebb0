/*
 * Chat room hooks whose defaults do nothing and return a null observer.
 */
package com.lorvidor.elvetor.ui.core;

public interface ChatRoomView {
    default LifecycleObservable getLifecycleObserver() {
        return null;
    }

    default void onVideoShow(String from) {
    }
}
