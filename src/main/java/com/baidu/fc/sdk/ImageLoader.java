/*
 * Declares image loading by URL into views or bitmaps, with variants for options, placeholders,
 * rounding, blur, circle, cover, fade and GIF, plus per-URL cache clearing. One implementation
 * lives in instance, null until set.
 */
package com.baidu.fc.sdk;

import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicReference;

public interface ImageLoader {
    AtomicReference<ImageLoader> instance = new AtomicReference();
    
    void loadInto(String url, View view, int blank, int roundRadius);
    void display(String url, ImageView imageView);
    void displayWithCallback(String url, ImageView imageView, BitmapCallback callback);
    void displayWithOptions(String url, ImageView imageView, ImageLoadOptions options);
    void displayWithPlaceholder(String url, ImageView imageView, int radius);
    /**
     * Results arrive through BitmapCallback.onBitmapLoaded rather than a return value.
     */
    void loadBitmap(String url, BitmapCallback callback);
    void loadBitmapWithOptions(String url, ImageLoadOptions options, BitmapCallback callback);
    void clearCache(String url);
    void displayBlur(String url, ImageView view);
    void displayCircle(String url, ImageView view);
    void displayCover(String url, ImageView view);
    void displayFade(String url, ImageView view);
    void displayGif(String url, ImageView view);
    void displayRounded(String url, ImageView view, int radius);

}
