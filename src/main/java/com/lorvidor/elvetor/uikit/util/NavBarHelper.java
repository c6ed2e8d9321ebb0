package com.lorvidor.elvetor.uikit.util;

import android.view.Window;
import android.view.WindowManager;

/**
 * Lets a screen draw under a translucent navigation bar while it shows (setup), and gives the
 * window its bar back when it goes (restore).
 */
public class NavBarHelper {

    public static void setup(Window window) {
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public static void restore(Window window) {
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
}
