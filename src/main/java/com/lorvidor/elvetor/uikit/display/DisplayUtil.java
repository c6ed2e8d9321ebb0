package com.lorvidor.elvetor.uikit.display;

import android.view.Window;

import android.content.Context;

public class DisplayUtil {
    public static void setupWindow(Window arg0) {
    }

    public static int getNavigationBarHeight(Context arg0) {
        return 0;
    }

    public static int getStatusBarHeight(Context arg0) {
        return 0;
    }
}
