/*
 * Provides a static, argument-free init whose body performs no work.
 */
package com.lorvidor.elvetor.uikit.init;

public class AppInitializer {
    public static void init() {
    }
}
