package com.baidu.haokan.widget;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * The app's bitmap target for an ImageView: the loaded bitmap is set on the view.
 */
public class ImageViewTarget extends BitmapImageViewTarget {
    public ImageViewTarget(ImageView view) {
        super(view);
    }
}
