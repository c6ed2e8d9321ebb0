package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class ActivityUtils {
    public static void release(Context arg0) {
    }
}
