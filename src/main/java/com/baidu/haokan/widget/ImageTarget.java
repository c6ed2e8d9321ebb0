package com.baidu.haokan.widget;

import android.widget.ImageView;

/**
 * The base of the app's bitmap targets that change how the view shows the bitmap
 * (FitCenterImageTarget).
 */
public class ImageTarget extends ImageViewTarget {
    public ImageTarget(ImageView view) {
        super(view);
    }
}
