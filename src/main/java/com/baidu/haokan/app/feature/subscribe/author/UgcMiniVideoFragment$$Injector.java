/*
 * Binds the fragment's list, empty, error and swipe-refresh views: the Finder looks up each view
 * by resource ID in the given source, and the view is assigned to the matching public field on the
 * host, with casts that assume each ID resolves to that view type.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.widget.ErrorView;
import com.lorvidor.elvetor.R;

public class UgcMiniVideoFragment$$Injector implements Injector<UgcMiniVideoFragment> {
    @Override
    public void inject(UgcMiniVideoFragment host, Object source, Finder finder) {
        host.mRecyclerView = (RecyclerView) finder.findView(source, R.id.recyclerView);
        host.emptyView = finder.findView(source, R.id.empty_scrollview);
        host.mErrorView = (ErrorView) finder.findView(source, R.id.fragment_error_text);
        host.refreshLayout = (SwipeRefreshLayout) finder.findView(source, R.id.swipeRefreshLayout);
    }
}
