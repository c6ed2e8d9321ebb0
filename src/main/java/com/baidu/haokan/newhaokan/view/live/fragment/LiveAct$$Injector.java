/*
 * Binds the view found by the finder under the news_live_veiwpager id in the source onto the
 * target's viewPager field, cast to LiveViewPager.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.widget.LiveViewPager;
import com.lorvidor.elvetor.R;

public class LiveAct$$Injector implements Injector<LiveAct> {
    @Override
    public void inject(LiveAct target, Object source, Finder finder) {
        target.viewPager = (LiveViewPager) finder.findView(source, R.id.news_live_veiwpager);
    }
}
