package com.lorvidor.elvetor.arouter;

/**
 * A routed service that keeps state: each drops what it keeps under its own name (clear,
 * clearCache, resetPosition, clearRoot).
 */
public interface BaseRouteService {
    default void clear() {
    }

    default void clearCache() {
    }

    default void resetPosition() {
    }

    default void clearRoot() {
    }
}
