/*
 * Tells an implementer that a fragment became visible or hidden.
 */
package com.lorvidor.elvetor.uikit.app;

public interface VisibilityChangedListener {
    void onFragmentVisibilityChanged(boolean visible);
}
