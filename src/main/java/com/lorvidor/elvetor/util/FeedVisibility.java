/*
 * Holds a process-wide visible flag that setVisible overwrites on each call.
 */
package com.lorvidor.elvetor.util;

public class FeedVisibility {
    private static boolean visible;

    public static void setVisible(boolean visible) {
        FeedVisibility.visible = visible;
    }
}
