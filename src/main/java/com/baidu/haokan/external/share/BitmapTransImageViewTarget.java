package com.baidu.haokan.external.share;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * A Glide bitmap target for an image that is only wanted as a Bitmap (a share thumbnail): it loads
 * into a view that is never attached, and subclasses take the bitmap in setResource.
 */
public class BitmapTransImageViewTarget extends BitmapImageViewTarget {
    public BitmapTransImageViewTarget(Context context) {
        super(new ImageView(context));
    }
}
