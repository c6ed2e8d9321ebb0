/*
 * Exposes one static init call that takes no arguments; the class holds no state.
 */
package com.lorvidor.elvetor.uikit.util;

public class AppInitializer {
    public static void init() {
    }
}
