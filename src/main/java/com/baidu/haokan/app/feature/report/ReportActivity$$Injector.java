/*
 * Binds ReportActivity's back button, submit label and reason list to views that the Finder looks
 * up by resource id in source, so these three fields are set once inject runs against the inflated
 * layout.
 */
package com.baidu.haokan.app.feature.report;

import android.widget.ListView;
import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class ReportActivity$$Injector implements Injector<ReportActivity> {

    @Override
    public void inject(ReportActivity host, Object source, Finder finder) {
        host.mBackBtn = finder.findView(source, R.id.titlebar_back);
        host.mSubmitBtn = (TextView) finder.findView(source, R.id.titlebar_submit);
        host.mListView = (ListView) finder.findView(source, R.id.report_list);
    }
}
