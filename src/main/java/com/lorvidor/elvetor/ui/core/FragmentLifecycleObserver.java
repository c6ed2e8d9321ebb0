/*
 * Show and hide hooks with empty defaults; getLifecycleObserver answers null unless an implementer
 * overrides it.
 */
package com.lorvidor.elvetor.ui.core;

public interface FragmentLifecycleObserver {
    default void lifecycleHide(String source) {
    }

    default void lifecycleShow(String source) {
    }

    default com.lorvidor.elvetor.ui.core.FragmentLifecycleObserver getLifecycleObserver() {
        return null;
    }
}
