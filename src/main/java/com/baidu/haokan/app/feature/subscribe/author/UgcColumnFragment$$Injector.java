/*
 * Binds the four view fields of a UgcColumnFragment by looking up each layout ID through the
 * supplied Finder on the given source, casting the result wherever the field needs a specific view
 * type.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.widget.ErrorView;
import com.lorvidor.elvetor.R;

public class UgcColumnFragment$$Injector implements Injector<UgcColumnFragment> {

    @Override
    public void inject(UgcColumnFragment target, Object source, Finder finder) {
        target.mRecyclerView = (RecyclerView) finder.findView(source, R.id.recyclerView);
        // emptyView is declared as a plain View, so unlike the other three lookups no cast is
        // applied.
        target.emptyView = finder.findView(source, R.id.empty_scrollview);
        target.mErrorView = (ErrorView) finder.findView(source, R.id.fragment_error_text);
        target.refreshLayout = (SwipeRefreshLayout) finder.findView(source, R.id.swipeRefreshLayout);
    }
}
