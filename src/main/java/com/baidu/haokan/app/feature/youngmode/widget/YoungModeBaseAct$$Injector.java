/*
 * Binds YoungModeBaseAct's title text view and placeholder view by looking up their layout ids
 * through the Finder on the given source.
 */
package com.baidu.haokan.app.feature.youngmode.widget;

import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.lorvidor.elvetor.R;

public class YoungModeBaseAct$$Injector implements Injector<YoungModeBaseAct> {
    @Override
    public void inject(YoungModeBaseAct target, Object source, Finder finder) {
        target.mTitleView = (TextView) finder.findView(source, R.id.my_subscribe_recommend_focus);
        target.placeholderView = (YoungModePlaceholderView) finder.findView(source, R.id.young_mode_placeholder_view);
    }
}
