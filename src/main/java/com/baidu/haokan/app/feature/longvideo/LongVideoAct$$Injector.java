/*
 * Binds the pager, the top status bar view and the search header of LongVideoAct by resource id,
 * using the Finder on the given source. The casts fail if the layout holds views of other types.
 */
package com.baidu.haokan.app.feature.longvideo;

import com.baidu.haokan.app.view.search.SearchHeaderLayout;
import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.widget.CanStopViewpager;
import com.lorvidor.elvetor.R;

public class LongVideoAct$$Injector implements Injector<LongVideoAct> {

    public LongVideoAct$$Injector() {
    }

    @Override
    public void inject(LongVideoAct act, Object source, Finder finder) {
        act.mViewPager = (CanStopViewpager) finder.findView(source, R.id.news_index_veiwpager);
        act.mTopStatusBar = finder.findView(source, R.id.top_statusbar);
        act.searchHeader = (SearchHeaderLayout) finder.findView(source, R.id.feed_search_root);
    }
}
