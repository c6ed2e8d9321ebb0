/*
 * Fills MyHaloActivity's title bar, tab strip and view pager fields by looking up each layout id
 * through the given Finder against the source object.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.lorvidor.elvetor.R;

public class MyHaloActivity$$Injector implements Injector<MyHaloActivity> {
    @Override
    public void inject(MyHaloActivity host, Object source, Finder finder) {
        // The host's init uses all three fields without null checks, so they must be set before it
        // runs.
        host.mTitleBar = (HkTitleBar) finder.findView(source, R.id.tb_my_halo);
        host.mTab = (NewsPagerSlidingTabStrip) finder.findView(source, R.id.tab_my_halo);
        host.mViewPager = (ViewPager) finder.findView(source, R.id.vp_my_halo);
    }
}
