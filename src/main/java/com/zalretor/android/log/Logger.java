/*
 * Accepts debug messages and discards them; nothing is logged.
 */
package com.zalretor.android.log;

public class Logger {
    public static void debug(String message) {
    }
}
