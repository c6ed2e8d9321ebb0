/*
 * Callbacks for a fragment's visibility change and a toast's dismissal, both defaulting to no-ops.
 */
package com.lorvidor.elvetor.base;

public interface FragmentVisibilityListener {
    default void onFragmentVisibilityChanged(boolean visible) {
    }

    default void onToastDismiss() {
    }
}
