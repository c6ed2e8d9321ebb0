/*
 * Glide ImageView target that shows placeholder and error drawables with CENTER_CROP and switches
 * back to the view's own scale type once a bitmap arrives. The constructor captures that scale
 * type once. After that, each successful load resets the view to the saved value, undoing any
 * later outside change.
 */
package com.baidu.haokan.ad.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class ScaleTypeImageTarget extends BitmapImageViewTarget {

    /**
     * The constructor replaces this initial value with the view's current scale type.
     */
    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public ScaleTypeImageTarget(ImageView view) {
        super(view);

        //记录下来原始类型
        this.scaleType = view.getScaleType();
    }

    @Override
    public void setResource(Bitmap resource) {
        super.setResource(resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Only a non-null drawable forces CENTER_CROP; with null the view keeps its current scale
        // type. The switch happens before super, so the drawable is set under the new scale type.
        if(placeholder!=null && view!=null) {
            //占位图统一使用CENTER_CROP
            if(view.getScaleType()!= ImageView.ScaleType.CENTER_CROP) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
        super.onLoadCleared(placeholder);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        if(errorDrawable!=null && view!=null) {
            if(view.getScaleType()!= ImageView.ScaleType.CENTER_CROP) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        super.onLoadFailed(errorDrawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if(placeholder!=null && view!=null) {
            if(view.getScaleType()!= ImageView.ScaleType.CENTER_CROP) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        super.onLoadStarted(placeholder);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        if(resource!=null && view.getScaleType()!=scaleType) {
            //有图片的情况下恢复原始的ScaleType
            view.setScaleType(scaleType);
        }

        super.onResourceReady(resource, transition);
    }
}
