package com.lorvidor.elvetor.uikit.display;

import android.content.Context;

public class NavBarHelper {
    public static boolean hasNavBar(Context arg0) {
        return false;
    }

    public static int getNavBarHeight(Context context) {
        return com.lorvidor.elvetor.uikit.systembar.SystemBarHelper.barHeight(context, "navigation_bar_height");
    }
}
