/*
 * Holds a single public static object, feedDestroyed, that any code can read or set.
 */
package com.lorvidor.elvetor.commonlib;

public class AppState {
    public static Object feedDestroyed;
}
