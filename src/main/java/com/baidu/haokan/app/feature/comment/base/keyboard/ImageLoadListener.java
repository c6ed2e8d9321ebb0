/*
 * A Glide listener holding the target ImageView, the image type, the label view, a context and the
 * full-size URL. When a load ends it installs the ImageView's click behaviour: a toast listener on
 * failure, a photo preview listener on success. Both listeners read context and imageUrl from this
 * object through package access. Both callbacks return false, so Glide still sets the loaded or
 * error drawable on the target.
 */
package com.baidu.haokan.app.feature.comment.base.keyboard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.haokan.app.feature.detail.ImageList;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoadListener implements RequestListener<Drawable> {
    private final ImageView imageView;
    private final int imageType;
    private final TextView labelView;
    final Context context;
    final String imageUrl;

    public ImageLoadListener(ImageView imageView, int imageType,
                             TextView labelView, Context context, String imageUrl) {
        this.imageView = imageView;
        this.imageType = imageType;
        this.labelView = labelView;
        this.context = context;
        this.imageUrl = imageUrl;
    }
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        imageView.setOnClickListener(new ToastClickListener(this));
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // A successfully loaded GIF hides its label.
        if(imageType == ImageList.IMAGE_TYPE_GIF){
            labelView.setVisibility(View.GONE);
        }
        imageView.setOnClickListener(new PhotoPreviewClickListener(this));
        return false;
    }
}
