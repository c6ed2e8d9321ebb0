/*
 * Fills in LoadMoreView's animation and label fields by looking up their ids through the given
 * Finder, with the annotation object passed straight through to each lookup.
 */
package com.baidu.haokan.widget;

import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class LoadMoreView$$Injector implements Injector<LoadMoreView> {
    @Override
    public void inject(LoadMoreView target, Object annotation, Finder finder) {
        target.animView = (LottieAnimationView) finder.findView(annotation, R.id.load_more_anim_view);
        target.labelView = (TextView) finder.findView(annotation, R.id.load_more_label);
    }
}
