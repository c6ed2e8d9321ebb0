package com.lorvidor.elvetor.uikit.display;

import android.content.Context;

public class NavBarHelper {
    public static boolean hasNavBar(Context arg0) {
        return false;
    }

    public static Object getNavBarHeight(Context arg0) {
        return null;
    }
}
