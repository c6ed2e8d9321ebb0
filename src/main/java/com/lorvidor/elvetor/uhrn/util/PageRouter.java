package com.lorvidor.elvetor.uhrn.util;

import android.content.Context;

public class PageRouter {
    public static Object open(Context arg0, String arg1) {
        return null;
    }
}
