/*
 * Binds the three views of RecordListFragment's layout to its fields, by id, through the given
 * Finder, so the fragment can use them without looking each one up itself.
 */
package com.baidu.haokan.app.feature.mylive;

import android.widget.FrameLayout;
import android.widget.ListView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.widget.ErrorView;
import com.lorvidor.elvetor.R;

public class RecordListFragment$$Injector implements Injector<RecordListFragment>{
    /**
     * Each view is cast to its field's type, so an id that points at a view of another class fails
     * here with a ClassCastException.
     */
    @Override
    public void inject(RecordListFragment target, Object source, Finder finder) {
        target.mListView = (ListView)finder.findView(source, R.id.record_listview);
        target.mErrorView = (ErrorView)finder.findView(source, R.id.consume_record_errorview);
        target.mNoDataView = (FrameLayout) finder.findView(source, R.id.consume_record_no_data_view);
    }
}
