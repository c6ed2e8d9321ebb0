/*
 * Copies four views out of the fragment's layout into its public fields: each is looked up by
 * resource id through the given finder on the given source, then cast to the field's type where
 * needed.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.widget.ErrorView;
import com.lorvidor.elvetor.R;

// 为 fragment 注入视图字段
public class UgcLivePlaybackFragment$$Injector implements Injector<UgcLivePlaybackFragment> {

    @Override
    public void inject(UgcLivePlaybackFragment target, Object source, Finder finder) {

        // Each cast assumes the id names a view of that class; any other class throws
        // ClassCastException here.
        target.mRecyclerView = (RecyclerView) finder.findView(source, R.id.recyclerView);
        target.emptyView = finder.findView(source, R.id.empty_scrollview);
        target.mErrorView = (ErrorView) finder.findView(source, R.id.fragment_error_text);
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.findView(source, R.id.swipeRefreshLayout);
    }


}
