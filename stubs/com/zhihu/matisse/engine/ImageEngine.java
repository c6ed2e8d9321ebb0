/*
 * Stand-in for Matisse (zhihu), which no registry serves: the picker calls the app makes. The
 * picking is handed to the system document picker (ACTION_GET_CONTENT for images), and the picked
 * content URIs come back through obtainResult. Themes, grid and engine settings are kept but not
 * used, as the system draws its own picker.
 */
package com.zhihu.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    boolean supportAnimatedGif();
}
