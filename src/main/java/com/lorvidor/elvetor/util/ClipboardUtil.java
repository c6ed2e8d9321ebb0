package com.lorvidor.elvetor.util;

import android.content.Context;
import android.widget.ImageView;

public class ClipboardUtil {
    public static void expandTouchArea(ImageView arg0, int arg1) {
    }

    public static Context copy(Context arg0, String arg1, String arg2) {
        return null;
    }
}
