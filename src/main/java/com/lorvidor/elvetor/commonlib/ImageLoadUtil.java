package com.lorvidor.elvetor.commonlib;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoadUtil {
    public static boolean isValid(Context arg0) {
        return false;
    }

    public static boolean canLoad(Context arg0) {
        return false;
    }

    public static void load(Context arg0, Object arg1, int arg2, ImageView arg3) {
    }
}
