/*
 * Fills the FlowHistoryItem's queryView with the view the finder locates under btn_title in the
 * source.
 */
package com.baidu.haokan.app.view.search;

import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class FlowHistoryItem$$Injector implements Injector<FlowHistoryItem> {
    @Override
    public void inject(FlowHistoryItem target, Object source, Finder finder) {
        // Throws ClassCastException if that view is not a TextView.
        target.queryView = (TextView) finder.findView(source, R.id.btn_title);
    }
}
