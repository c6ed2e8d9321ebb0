/*
 * The private static field is never set here, so getInstance returns null.
 */
package com.lorvidor.elvetor.share;

public class ShareHelper {
    private static Object instance;

    public static Object getInstance() {
        return instance;
    }
}
