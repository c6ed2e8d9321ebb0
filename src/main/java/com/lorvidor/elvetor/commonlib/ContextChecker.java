package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class ContextChecker {
    public static boolean isValid(Context arg0) {
        return false;
    }
}
