package com.lorvidor.elvetor.ui.core;

import android.content.Context;

public class PageVisibility {
    public static boolean isShowing(Context arg0) {
        return false;
    }
}
