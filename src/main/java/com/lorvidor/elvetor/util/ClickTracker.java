/*
 * Static recordClick call that takes no arguments and returns nothing.
 */
package com.lorvidor.elvetor.util;

public class ClickTracker {
    public static void recordClick() {
    }
}
