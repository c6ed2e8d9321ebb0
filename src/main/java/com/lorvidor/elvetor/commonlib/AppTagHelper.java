package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class AppTagHelper {
    public static void init(Context arg0, String arg1) {
    }
}
