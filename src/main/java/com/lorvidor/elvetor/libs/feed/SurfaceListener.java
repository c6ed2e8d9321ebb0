/*
 * Surface lifecycle callback; both methods do nothing unless an implementer overrides them.
 */
package com.lorvidor.elvetor.libs.feed;

public interface SurfaceListener {
    default void onSurfaceDestroyed() {
    }

    default void onSurfaceCreated() {
    }
}
