/*
 * Binds the four view fields of UgcListFragment by looking each one up by resource id in the
 * source through the given finder, casting to the field's widget type where needed.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class UgcListFragment$$Injector implements Injector<UgcListFragment> {
    @Override
    public void inject(UgcListFragment fragment, Object source, Finder finder) {
        fragment.mRecyclerView = (androidx.recyclerview.widget.RecyclerView) finder.findView(source, R.id.recyclerView);
        // The empty-state view stays a plain View, so it is assigned without a cast; the other
        // three lookups are cast to their widget classes.
        fragment.emptyView = finder.findView(source, R.id.empty_scrollview);
        fragment.mErrorView = (com.baidu.haokan.widget.ErrorView) finder.findView(source, R.id.fragment_error_text);
        fragment.swipeRefreshLayout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) finder.findView(source, R.id.swipeRefreshLayout);
    }
}
