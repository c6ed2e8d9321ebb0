package com.zalretor.live.utils;

/** A callback whose every step is optional; the live widgets hand it on where one is wanted. */
public interface PlaceholderCallback {
    default void onSuccess() {
    }

    default void onFail(Throwable error) {
    }
}
