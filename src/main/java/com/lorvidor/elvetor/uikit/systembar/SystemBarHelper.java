/*
 * Creates one shared instance lazily, under the class lock. Bar heights come from the platform's
 * named dimensions. The status bar and navigation bar flags are private fields, false until
 * assigned, read by the has methods and by isFullScreen.
 */
package com.lorvidor.elvetor.uikit.systembar;

import android.content.Context;

public class SystemBarHelper {
    private static SystemBarHelper sInstance;
    private boolean statusBar;
    private boolean navBar;

    public static synchronized SystemBarHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SystemBarHelper();
        }
        return sInstance;
    }

    public boolean hasStatusBar() {
        return statusBar;
    }

    public int getStatusBarHeight(Context context) {
        return barHeight(context, "status_bar_height");
    }

    /** No status bar is shown. */
    public boolean isFullScreen() {
        return !statusBar;
    }

    public boolean hasNavBar() {
        return navBar;
    }

    public int getNavBarHeight(Context context) {
        return barHeight(context, "navigation_bar_height");
    }

    /** The system's own dimension for the bar, 0 where the system has none. */
    public static int barHeight(Context context, String name) {
        // An id of 0 means the platform defines no dimen by this name, and the height returned is
        // 0.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
