/*
 * Installed by ImageLoadListener after a failed image load; each tap shows a toast instead of
 * opening a preview.
 */
package com.baidu.haokan.app.feature.comment.base.keyboard;

import android.view.View;

import com.baidu.haokan.framework.widget.MToast;

public class ToastClickListener implements View.OnClickListener{
    private final ImageLoadListener imageLoadListener;

    public ToastClickListener(ImageLoadListener imageLoadListener) {
        this.imageLoadListener = imageLoadListener;
    }

    @Override
    public void onClick(View v) {
        MToast.showToastMessage("");
    }
}
