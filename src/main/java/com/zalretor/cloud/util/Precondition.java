package com.zalretor.cloud.util;

/**
 * Argument checks: null (or, for text, empty after trimming) is blank.
 */
public final class Precondition {
    private Precondition() {
    }

    public static boolean isBlank(Object value) {
        return value == null || (value instanceof CharSequence && value.toString().trim().isEmpty());
    }

    public static boolean isNotBlank(Object value) {
        return !isBlank(value);
    }

    /** True when none of the values is blank. */
    public static boolean isNotBlanks(Object... values) {
        for (Object value : values) {
            if (isBlank(value)) {
                return false;
            }
        }
        return true;
    }
}
