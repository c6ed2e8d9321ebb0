/*
 * Sets the target's title view by having the finder look up the btn_title view in the given
 * source.
 */
package com.baidu.haokan.app.view.search;

import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class FlowHotWordItem$$Injector implements Injector<FlowHotWordItem> {
    @Override
    public void inject(FlowHotWordItem target, Object source, Finder finder) {
        target.titleView = (TextView) finder.findView(source, R.id.btn_title);
    }
}
