/*
 * Sets the fragment's mRecyclerView to the view the finder finds by id in source; setData uses
 * that field, so injection must run first.
 */
package com.baidu.haokan.debugtools.swan.history;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class SwanHistoryFragment$$Injector implements Injector<SwanHistoryFragment> {
    @Override
    public void inject(final SwanHistoryFragment target, Object source, Finder finder) {
        target.mRecyclerView = (RecyclerView) finder.findView(source, R.id.swan_history_recyclerView);
    }
}
