/*
 * release accepts an int and does nothing with it.
 */
package com.lorvidor.elvetor.placelib.core;

public class AdResourceManager {
    public static void release(int arg0) {
    }
}
