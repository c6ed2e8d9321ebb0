/*
 * Fills five view fields of a PtrLoadingHeaderLottie by looking up resource ids through the given
 * Finder, with manager as the lookup root. Each view is cast to its widget type, except
 * headerContainer, which stays a plain View. A layout holding the wrong widget type under one of
 * these ids throws ClassCastException during inject.
 */
package com.baidu.haokan.widget.ptr;

import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class PtrLoadingHeaderLottie$$Injector implements Injector<PtrLoadingHeaderLottie> {
    @Override
    public void inject(PtrLoadingHeaderLottie target, Object manager, Finder finder) {
        target.headerContainer = finder.findView(manager, R.id.header_container);
        target.amazeImage = (ImageView) finder.findView(manager, R.id.ptr_loading_amaze);
        target.pullRefreshText = (TextView) finder.findView(manager, R.id.tv_ptr_pull_refresh);
        target.animationContainer = (RelativeLayout) finder.findView(manager, R.id.animation_container);
        target.animationViewRootStub = (ViewStub) finder.findView(manager, R.id.animation_view_root_stub);
    }
}
