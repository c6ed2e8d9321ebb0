/*
 * Three playback callbacks, all default no-ops, so implementers override only those they need.
 */
package com.lorvidor.elvetor;

public interface FeedPortraitListener {
    default void onPlayCompletion() {
    }

    default void onPlayError() {
    }

    default void onRenderingStart() {
    }
}
