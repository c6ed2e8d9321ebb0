/*
 * Glide image target that, after the parent target has handled a bitmap, switches the view to
 * FIT_CENTER scaling if it is not already set.
 */
package com.baidu.haokan.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.bumptech.glide.request.transition.Transition;

public class FitCenterImageTarget extends ImageTarget {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public FitCenterImageTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        Interceptable interceptable = $ic;
        // A non-null result from the static interceptable replaces this whole method, including
        // the parent call.
        if (interceptable != null && interceptable.invokeLL(1048576, this, bitmap, transition) != null) {
            return;
        }
        super.onResourceReady(bitmap, transition);
        // A null bitmap leaves the scale type alone, and the check skips setting FIT_CENTER when
        // the view already uses it.
        if (bitmap != null && view.getScaleType() != ImageView.ScaleType.FIT_CENTER)
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
}
