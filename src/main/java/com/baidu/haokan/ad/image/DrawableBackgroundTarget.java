/*
 * Glide target that installs a loaded drawable as a view's background, first setting its alpha
 * when one is given.
 */
package com.baidu.haokan.ad.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class DrawableBackgroundTarget extends SimpleTarget<Drawable> {
    public View mView;
    public int mAlpha;

    public DrawableBackgroundTarget(View view, int alpha){
        mView = view;
        mAlpha = alpha;
    }

    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        if(mView != null) {
            // A negative alpha keeps the drawable's own alpha; a null drawable is still set, which
            // clears the background.
            if(drawable != null && mAlpha >=0) {
                drawable.setAlpha(mAlpha);// 0-255
            }

            mView.setBackgroundDrawable(drawable);
        }
    }
}
