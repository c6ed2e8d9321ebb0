package com.baidu.fc.sdk;

import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Image loading and display variants for views and bitmaps: plain, with callback, options or
 * placeholder, plus blur, circle, cover, fade, gif and rounded. The shared implementation is read
 * through instance and is null until set.
 */
public interface ImageLoader {
    AtomicReference<ImageLoader> instance = new AtomicReference();
    
    void loadInto(String str, View view, int i, int i2);
    void display(String str, ImageView imageView);
    void displayWithCallback(String str, ImageView imageView, BitmapCallback callback);
    void displayWithOptions(String str, ImageView imageView, ImageLoadOptions options);
    void displayWithPlaceholder(String str, ImageView imageView, int i);
    void loadBitmap(String url, BitmapCallback callback);
    void loadBitmapWithOptions(String str, ImageLoadOptions options, BitmapCallback callback);
    void clearCache(String str);
    void displayBlur(String str, ImageView view);
    void displayCircle(String str, ImageView view);
    void displayCover(String str, ImageView view);
    void displayFade(String str, ImageView view);
    void displayGif(String str, ImageView view);
    void displayRounded(String str, ImageView view, int i);

}
