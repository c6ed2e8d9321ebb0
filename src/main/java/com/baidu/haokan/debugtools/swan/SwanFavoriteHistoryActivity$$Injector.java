/*
 * Binds the activity's title bar, tab layout and view pager by resource id through the finder;
 * each result is cast to its field's type, so a mismatched view type fails with a
 * ClassCastException.
 */
package com.baidu.haokan.debugtools.swan;

import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

public class SwanFavoriteHistoryActivity$$Injector implements Injector<SwanFavoriteHistoryActivity> {

    @Override
    public void inject(SwanFavoriteHistoryActivity t, Object source, Finder finder) {
        t.mTitleBar = (HkTitleBar) finder.findView(source, R.id.titlebar);

        // The tab layout and view pager must both be bound before the activity links them in
        // initViews.
        t.mTabLayout = (TabLayout) finder.findView(source, R.id.swan_tabs);
        t.mViewPager = (ViewPager) finder.findView(source, R.id.swan_viewpager);
    }
}
