/*
 * Binds the flow layout, root layout and expand bar of HistoryQueryView to the views with matching
 * ids under root, casting the flow and bar views to their declared types.
 */
package com.baidu.haokan.app.view.search;

import android.widget.LinearLayout;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class HistoryQueryView$$Injector implements Injector<HistoryQueryView> {
    @Override
    public void inject(final HistoryQueryView host, final Object root, final Finder finder) {
        host.flowLayout = (FlowHistoryLayout) finder.findView(root, R.id.fl_layout);
        host.mRootLayout = finder.findView(root, R.id.root_layout);
        host.spanableLayout = (LinearLayout) finder.findView(root, R.id.ll_spanable);
    }
}
