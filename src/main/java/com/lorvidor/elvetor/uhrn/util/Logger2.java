/*
 * Static logging calls with empty bodies: each accepts a message and discards it.
 */
package com.lorvidor.elvetor.uhrn.util;

public class Logger2 {
    public static void debug(String message) {
    }

    public static void log(String message) {
    }

    public static void info(String message) {
    }
}
