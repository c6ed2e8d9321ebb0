/*
 * log takes a message string and does nothing with it.
 */
package com.lorvidor.elvetor.placelib.report;

public class AdLogger {
    public static void log(String message) {
    }
}
