package com.lorvidor.elvetor.libs.location.base;

/**
 * Hands a screen its presenter. The presenter is used as it is; this is the one place where a
 * screen takes it, so all screens take it the same way.
 */
public final class PresenterWrapper {

    private PresenterWrapper() {
    }

    public static <T> T wrap(T presenter) {
        return presenter;
    }
}
