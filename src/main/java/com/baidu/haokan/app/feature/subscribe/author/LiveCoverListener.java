/*
 * Listens to a Glide cover load for a holder; both callbacks return false, so Glide's normal
 * target handling runs.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class LiveCoverListener implements RequestListener<Drawable> {
    public final UgcLiveMixHolder holder;

    public LiveCoverListener(final UgcLiveMixHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

        // On failure, returning false lets the target receive the error as usual.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

        // Returning false lets Glide set the drawable on the target itself.
        return false;
    }
}
