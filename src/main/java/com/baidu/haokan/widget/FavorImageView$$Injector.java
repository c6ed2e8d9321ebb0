/*
 * Sets FavorImageView's favorImage to the view with id favor_img, found by the Finder in the given
 * source.
 */
package com.baidu.haokan.widget;

import android.widget.ImageView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

/**
 * Injector for com.baidu.haokan.widget.FavorImageView
 */
public class FavorImageView$$Injector implements Injector<FavorImageView> {

    @Override
    public void inject(final FavorImageView target, Object source, Finder finder) {
        // The view found under favor_img is cast to ImageView.
        target.favorImage = (ImageView) finder.findView(source, R.id.favor_img);
    }
}
