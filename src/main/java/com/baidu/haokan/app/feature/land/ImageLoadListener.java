/*
 * Glide listener attached to each cover load in LandImageUtils.loadCover. It carries the video's
 * report fields so that a failed load can be passed to LandReporter.reportPlaceholder along with
 * the error text. Both callbacks return false, which tells Glide the event was not consumed, so
 * the target still gets its own failure or success callback.
 */
package com.baidu.haokan.app.feature.land;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener<Bitmap> {
    private final ImageView view;
    private final String style;
    private final String author;
    private final String url;
    private final int position;
    private final String ext;

    public ImageLoadListener(ImageView view, String style, String author, String url, int position, String ext) {
        this.view = view;
        this.style = style;
        this.author = author;
        this.url = url;
        this.position = position;
        this.ext = ext;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        // A null GlideException becomes an empty error string rather than null.
        LandReporter.reportPlaceholder(view.getContext(), style, author, url, position, e != null ? e.getMessage(): "", ext);
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
