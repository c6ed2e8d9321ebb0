package com.lorvidor.elvetor.uikit.util;

import android.content.Context;
import android.content.res.Resources;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets a screen draw under a translucent navigation bar while it shows (setup), and gives the
 * window its bar back when it goes (restore). Also tells whether the device shows a navigation bar
 * and how tall it is.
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

    /** The system's own setting for an on-screen navigation bar. */
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    public static int getNavBarHeight(Context context) {
        return DisplayUtil.getNavigationBarHeight(context);
    }
}
