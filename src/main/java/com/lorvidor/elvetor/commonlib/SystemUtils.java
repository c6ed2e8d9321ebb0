package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class SystemUtils {
    public static void loadLibraryCompat(Context arg0, String arg1) {
    }

    public static void loadLibrary(Context arg0, String arg1) {
    }
}
