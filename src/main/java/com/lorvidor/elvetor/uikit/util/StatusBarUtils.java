package com.lorvidor.elvetor.uikit.util;

import android.view.Window;

public class StatusBarUtils {
    public static void setup(Window arg0) {
    }
}
