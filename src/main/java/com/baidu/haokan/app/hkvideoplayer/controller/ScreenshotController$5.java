/*
 * Glide request listener that forwards the loaded bitmap to a picture callback. Both methods
 * return false, so Glide still handles the result itself: it sets the bitmap into the target view
 * on success and applies its usual failure handling. A failed load never reaches the callback.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ScreenshotController$5 implements RequestListener<Bitmap> {
    public final ScreenshotController controller;
    public final ScreenshotController.PictureLoadCallback callback;

    public ScreenshotController$5(ScreenshotController controller, ScreenshotController.PictureLoadCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        callback.onBitmapReady(resource);
        return false;
    }
}
