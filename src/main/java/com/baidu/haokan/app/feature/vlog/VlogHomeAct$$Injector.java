/*
 * Binds the views of a layout to VlogHomeAct's public fields. inject asks the Finder for each view
 * id in source and stores the result in the target, casting it wherever the field's type is
 * narrower than View. The injector keeps no state, so one instance can bind any number of targets.
 */
package com.baidu.haokan.app.feature.vlog;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class VlogHomeAct$$Injector implements Injector<VlogHomeAct> {
    public VlogHomeAct$$Injector() {
    }

    @Override
    public void inject(VlogHomeAct target, Object source, Finder finder) {
        // A cast throws ClassCastException if the layout gives an id a view of another type. The
        // activity's setup code dereferences these fields without null checks, so every id must
        // exist in the layout passed as source.
        target.mRecyclerView = ((androidx.recyclerview.widget.RecyclerView) finder.findView(source, R.id.recyclerView));
        target.titleContainer = ((android.widget.RelativeLayout) finder.findView(source, R.id.rl_title_container));
        target.functionContainer = ((android.view.ViewGroup) finder.findView(source, R.id.rl_function_container));
        target.titleView = ((android.widget.TextView) finder.findView(source, R.id.vlog_title));
        target.statusBarView = finder.findView(source, R.id.v_status_bar);
        target.logoView = finder.findView(source, R.id.fragment_hao_logo);
        target.emptyView = finder.findView(source, R.id.fragment_empty_text);
        target.errorView = finder.findView(source, R.id.fragment_error_text);
        target.bannerContainer = ((android.view.ViewGroup) finder.findView(source, R.id.rl_banner_container));
        target.mBannerView = ((com.baidu.haokan.widget.banner.BannerView) finder.findView(source, R.id.vlog_banner_view));
        target.bannerIndicator = ((com.baidu.haokan.widget.banner.PointIndicatorView) finder.findView(source, R.id.vlog_banner_indicator));
        target.shootView = finder.findView(source, R.id.ll_shoot);
        target.captureView = finder.findView(source, R.id.ll_capture);
        target.subtitleView = finder.findView(source, R.id.ll_subtitle);
        target.mAppBarLayout = ((com.google.android.material.appbar.AppBarLayout) finder.findView(source, R.id.vlog_app_bar_layout));
    }
}
