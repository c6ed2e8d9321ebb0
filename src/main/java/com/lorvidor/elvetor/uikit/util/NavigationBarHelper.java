package com.lorvidor.elvetor.uikit.util;

import android.content.Context;

public class NavigationBarHelper {
    private static NavigationBarHelper sInstance;
    private boolean navigationBar;

    public static synchronized NavigationBarHelper getInstance() {
        if (sInstance == null) {
            sInstance = new NavigationBarHelper();
        }
        return sInstance;
    }

    public boolean hasNavigationBar() {
        return navigationBar;
    }

    public Object getNavigationBarHeight(Context arg0) {
        return null; // GEN
    }
}
