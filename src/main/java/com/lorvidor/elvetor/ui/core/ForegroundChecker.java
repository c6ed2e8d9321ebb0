package com.lorvidor.elvetor.ui.core;

import android.content.Context;

public class ForegroundChecker {
    public Object isAppForeground(Context arg0) {
        return null;
    }
}
