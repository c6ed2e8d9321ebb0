/*
 * Binds the flow layout and root layout of HotWordsView to the views with matching ids under root,
 * casting the flow view to FlowHistoryLayout.
 */
package com.baidu.haokan.app.view.search;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class HotWordsView$$Injector implements Injector<HotWordsView> {
    @Override
    public void inject(final HotWordsView host, final Object root, final Finder finder) {
        host.flowLayout = (FlowHistoryLayout) finder.findView(root, R.id.fl_layout);
        host.mRootLayout = finder.findView(root, R.id.root_layout);
    }
}
