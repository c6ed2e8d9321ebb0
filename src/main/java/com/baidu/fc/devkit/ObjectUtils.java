/*
 * Static helpers that compare and hash values, accepting null.
 */
package com.baidu.fc.devkit;

/**
 * Null-safe equality and hashing.
 */
public class ObjectUtils {

    public static boolean equals(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * 0 for null.
     */
    public static int hashCode(Object o) {
        return o == null ? 0 : o.hashCode();
    }

    public static int hash(Object... values) {
        // With no arguments the result is 1.
        return java.util.Arrays.hashCode(values);
    }
}
