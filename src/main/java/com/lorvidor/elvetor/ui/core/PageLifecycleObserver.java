/*
 * Show and hide hooks with empty defaults; getLifecycleObserver returns null unless overridden.
 */
package com.lorvidor.elvetor.ui.core;

public interface PageLifecycleObserver {
    default void lifecycleHide(String dir) {
    }

    default void lifecycleShow(String from) {
    }

    default com.lorvidor.elvetor.ui.core.PageLifecycleObserver getLifecycleObserver() {
        return null;
    }
}
