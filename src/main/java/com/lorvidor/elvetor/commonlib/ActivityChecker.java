package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class ActivityChecker {
    public static boolean isContextValid(Context arg0) {
        return false;
    }
}
