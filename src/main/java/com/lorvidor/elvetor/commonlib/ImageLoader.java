package com.lorvidor.elvetor.commonlib;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    public static boolean isValidContext(Context arg0) {
        return false;
    }

    public static boolean canLoad(Context arg0) {
        return false;
    }

    /** Loads the image (url, file, uri...) into the view, showing the placeholder until it comes. */
    public static void load(Object source, int placeholder, ImageView imageView) {
        Glide.with(imageView).load(source).placeholder(placeholder).into(imageView);
    }

    public Object GlideApp;

    public void displayImage(Context context, Object path, ImageView imageView) {
    }
}
