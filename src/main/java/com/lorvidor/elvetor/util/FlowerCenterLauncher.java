/*
 * Offers a static start entry point; calling it has no effect.
 */
package com.lorvidor.elvetor.util;

public class FlowerCenterLauncher {
    public static void start() {
    }
}
