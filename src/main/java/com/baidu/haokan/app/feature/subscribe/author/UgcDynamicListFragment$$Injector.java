/*
 * Binds the fragment's view fields by looking up each layout id through the supplied Finder on the
 * inflated view. Later fragment code uses swipeRefreshLayout, mRecyclerView, emptyScrollView and
 * mLoadingView without null checks, so every id looked up here must exist in the layout it runs
 * against.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.lorvidor.elvetor.R;

public class UgcDynamicListFragment$$Injector implements Injector<UgcDynamicListFragment> {

    @Override
    public void inject(final UgcDynamicListFragment target, Object view, Finder finder) {
        target.mRecyclerView = (RecyclerView) finder.findView(view, R.id.recyclerView);
        target.mErrorView = (ErrorView) finder.findView(view, R.id.fragment_error_text);
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.findView(view, R.id.swipeRefreshLayout);
        // The two empty-state views are stored as plain View, so no cast is applied.
        target.emptyScrollView = finder.findView(view, R.id.empty_scrollview);
        target.emptyView = finder.findView(view, R.id.empty_view);
        target.mLoadingView = (LoadingView) finder.findView(view, R.id.loadingview);
        target.mEmptyText = (TextView) finder.findView(view, R.id.empty_text);
    }
}
