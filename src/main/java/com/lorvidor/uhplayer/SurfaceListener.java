/*
 * Optional surface lifecycle hooks, both defaulting to doing nothing.
 */
package com.lorvidor.uhplayer;

public interface SurfaceListener {
    default void onSurfaceDestroyed() {
    }

    default void onSurfaceCreated() {
    }
}
