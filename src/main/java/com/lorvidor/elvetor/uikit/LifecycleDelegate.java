/*
 * Offers a static log method that takes two strings and does nothing.
 */
package com.lorvidor.elvetor.uikit;

public interface LifecycleDelegate {
    public static void log(String arg0, String arg1) {
    }
}
