/*
 * Three logging entry points, each taking a message and doing nothing.
 */
package com.lorvidor.dfn.sdk.util;

public class AdLog {
    public static void i(String message) {
    }

    public static void d(String message) {
    }

    public static void log(String message) {
    }
}
