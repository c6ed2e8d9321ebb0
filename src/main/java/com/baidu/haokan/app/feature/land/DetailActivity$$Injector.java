package com.baidu.haokan.app.feature.land;

import android.widget.ImageView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.framework.widget.viewpager.VerticalViewPager;
import com.lorvidor.elvetor.R;

/**
 * Binds the views of the mini video page (layout mini_land_page): InjectHelper lists DetailActivity,
 * so ViewInjectManager runs this when the activity sets its content view.
 */
public class DetailActivity$$Injector implements Injector<DetailActivity> {

    @Override
    public void inject(DetailActivity activity, Object source, Finder finder) {
        activity.mRoot = (DetailSwipeLayout) finder.findView(source, R.id.land_detail_root);
        activity.mViewPager = (VerticalViewPager) finder.findView(source, R.id.land_detail_pager);
        activity.mFirstCover = (ImageView) finder.findView(source, R.id.land_detail_first_cover);
    }
}
