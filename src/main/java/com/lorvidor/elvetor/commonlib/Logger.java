/*
 * All three log overloads have empty bodies, so nothing is written.
 */
package com.lorvidor.elvetor.commonlib;

public class Logger {
    public static void log(String message) {
    }

    public static void log(String arg0, int arg1) {
    }

    public static void log(String tag, String message) {
    }
}
