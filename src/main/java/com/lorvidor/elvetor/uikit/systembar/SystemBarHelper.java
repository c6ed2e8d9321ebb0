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

    public Object getStatusBarHeight(Context arg0) {
        return null;
    }

    public boolean hasNavBar() {
        return navBar;
    }

    public Object getNavBarHeight(Context arg0) {
        return null;
    }
}
