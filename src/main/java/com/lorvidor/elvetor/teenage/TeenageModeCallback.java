/*
 * Five default no-op hooks; TeenageModeHelper calls onOpen or onClose, so an implementer overrides
 * only what it uses.
 */
package com.lorvidor.elvetor.teenage;

public interface TeenageModeCallback {
    default void onDismiss() {
    }

    default void onClose() {
    }

    default void onOpen() {
    }

    default void onEnter() {
    }

    default void onExit() {
    }
}
