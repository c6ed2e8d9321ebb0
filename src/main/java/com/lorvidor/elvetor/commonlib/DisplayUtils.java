package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class DisplayUtils {
    public static int dp2px(Context arg0, int arg1) {
        return 0;
    }
}
