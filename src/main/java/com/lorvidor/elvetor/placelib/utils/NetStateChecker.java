package com.lorvidor.elvetor.placelib.utils;

import android.content.Context;

public class NetStateChecker {
    public static boolean is4GPlus(Context arg0) {
        return false;
    }
}
