package com.baidu.haokan.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.engine.GlideException;

/**
 * A LoadListener with empty defaults, for callers that only want to hear of a finished image as a
 * bitmap: onLoadingComplete(uri, view, bitmap) gets the loaded image when it is a bitmap.
 */
public class DisplayImageListenerAdapter implements ImageLoaderUtil.LoadListener {

    @Override
    public void onLoadingFailed(GlideException failReason, String url) {
    }

    @Override
    public void onLoadingComplete(Drawable loadedImage) {
        Bitmap bitmap = loadedImage instanceof BitmapDrawable ? ((BitmapDrawable) loadedImage).getBitmap() : null;
        onLoadingComplete(null, null, bitmap);
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }
}
