/*
 * Skips loading when the view is null or the activity is null or finishing. Otherwise it has Glide
 * fetch the path at the given size, centre-cropped into the view.
 */
package com.baidu.haokan.app.feature.creator.imagepicker;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture's thumbnail into a grid cell with Glide.
 */
public class PickerImageLoader {
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        if (activity == null || activity.isFinishing() || imageView == null) {
            return;
        }
        Glide.with(activity).load(path).override(width, height).centerCrop().into(imageView);
    }
}
