/*
 * Binds six views of a UgcCollectionListFragment by asking the given Finder to look up layout ids
 * in the source object and storing each result in the matching public field. The list, error view
 * and refresh layout are cast to their widget types, while the empty, scroll and loading views
 * stay plain Views.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.widget.ErrorView;
import com.lorvidor.elvetor.R;

public class UgcCollectionListFragment$$Injector implements Injector<UgcCollectionListFragment> {

    public UgcCollectionListFragment$$Injector() {
    }

    /**
     * A view whose type does not match its cast throws ClassCastException. onFindView dereferences
     * these fields without null checks, so they must be bound before it runs.
     */
    public void inject(UgcCollectionListFragment object, Object source, Finder finder) {
        object.mRecyclerView = (RecyclerView) finder.findView(source, R.id.recyclerView);
        object.mErrorView = (ErrorView) finder.findView(source, R.id.fragment_error_text);
        object.swipeRefreshLayout = (SwipeRefreshLayout) finder.findView(source, R.id.swipeRefreshLayout);
        object.emptyScrollView = finder.findView(source, R.id.empty_scrollview);
        object.emptyView = finder.findView(source, R.id.empty_view);
        object.mLoadingView = finder.findView(source, R.id.loadingview);
    }
}
