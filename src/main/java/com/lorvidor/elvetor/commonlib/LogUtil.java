/*
 * The one log method has an empty body, so nothing is written.
 */
package com.lorvidor.elvetor.commonlib;

public class LogUtil {
    public static void log(String tag, String message) {
    }
}
