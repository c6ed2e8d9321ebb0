package com.lorvidor.elvetor.ui.core;

import android.content.Context;

public class ActivityHelper {
    public static boolean isAlive(Context arg0) {
        return false;
    }
}
