/*
 * Glide listener for the splash bitmap that starts the ad view fade animation, passing true when
 * the image is ready and false when loading fails.
 */
package com.baidu.haokan.app.activity.splash;

import android.graphics.Bitmap;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class BitmapLoadListener implements RequestListener<Bitmap> {
    private final AdSplashActivity activity;

    public BitmapLoadListener(AdSplashActivity activity) {
        this.activity = activity;
    }

    /**
     * Both callbacks return false, so Glide still delivers the result or the failure to its target
     * as usual.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        activity.showAdViewFadeAnimation(false);
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        activity.showAdViewFadeAnimation(true);
        return false;
    }
}
