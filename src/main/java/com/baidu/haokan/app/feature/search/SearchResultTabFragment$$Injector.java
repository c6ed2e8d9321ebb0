/*
 * Binds the two views that SearchResultTabFragment uses. The Finder looks up the tab strip and the
 * pager by resource ID in the given source, casts them to their widget types and assigns them to
 * the target's public fields.
 */
package com.baidu.haokan.app.feature.search;

import com.baidu.haokan.app.view.NewsPagerSlidingTabStrip;
import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.widget.CanStopViewPager2;
import com.lorvidor.elvetor.R;

public class SearchResultTabFragment$$Injector implements Injector<SearchResultTabFragment> {

    @Override
    public void inject(SearchResultTabFragment target, Object source, Finder finder) {
        target.tabStrip = (NewsPagerSlidingTabStrip) finder.findView(source, R.id.search_tab_strip);
        target.mViewPager = (CanStopViewPager2) finder.findView(source, R.id.search_view_pager);
    }

}
