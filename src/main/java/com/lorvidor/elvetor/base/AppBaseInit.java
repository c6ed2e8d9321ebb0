/*
 * Gives the app a static init entry point whose body does nothing.
 */
package com.lorvidor.elvetor.base;

public class AppBaseInit {
    public static void init() {
    }
}
