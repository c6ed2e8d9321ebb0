/*
 * Both methods have empty bodies, so calls have no effect.
 */
package com.lorvidor.elvetor.log;

public class StatLogger {
    public static void log(String arg0) {
    }

    public static void logFlowerShow() {
    }
}
