/*
 * Opens the photo preview screen using the context and full-size URL held by the ImageLoadListener
 * that installs this after a successful load.
 */
package com.baidu.haokan.app.feature.comment.base.keyboard;

import android.view.View;

import com.baidu.haokan.app.feature.creator.imagepicker.PhotoPreviewActivity;

public class PhotoPreviewClickListener implements View.OnClickListener {
    private final ImageLoadListener imageLoadListener;

    public PhotoPreviewClickListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    @Override
    public void onClick(View v) {
        PhotoPreviewActivity.startActivity(imageLoadListener.context,imageLoadListener.imageUrl);
    }
}
