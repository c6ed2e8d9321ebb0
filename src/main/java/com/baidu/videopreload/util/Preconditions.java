/*
 * Null checks that throw NullPointerException; the single-value forms return their argument, so
 * setters can check and assign in one expression.
 */
package com.baidu.videopreload.util;

public final class Preconditions {

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNullWithMessage(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /**
     * Throws at the first null without a message, and an empty argument list passes.
     */
    public static void checkNotNullAll(Object... objects) {
        for (Object object : objects) {
            if (object == null) {
                throw new NullPointerException();
            }
        }
    }
}
