package com.lorvidor.elvetor.commonlib;

import android.content.Context;
import android.widget.ImageView;

public class ImageLoader {
    public static boolean isValidContext(Context arg0) {
        return false;
    }

    public static boolean canLoad(Context arg0) {
        return false;
    }

    public static com.lorvidor.elvetor.commonlib.ImageLoader load(Object arg0, int arg1, ImageView arg2) {
        return null;
    }

    public Object GlideApp;

    public void displayImage(Context context, Object path, ImageView imageView) {
    }
}
