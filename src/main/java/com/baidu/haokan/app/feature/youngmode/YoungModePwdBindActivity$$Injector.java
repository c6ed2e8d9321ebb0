/*
 * Wires a YoungModePwdBindActivity to its layout. It looks up each view id in source through the
 * Finder, casts it where a specific type is needed, and assigns it to the host's public field.
 * Host code that reads these fields relies on inject having run first.
 */
package com.baidu.haokan.app.feature.youngmode;

import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.lorvidor.elvetor.R;

public class YoungModePwdBindActivity$$Injector implements Injector<YoungModePwdBindActivity> {
    @Override
    public void inject(YoungModePwdBindActivity host, Object source, Finder finder) {
        // The root stays a plain View because only its background colour is set.
        host.mRootView = finder.findView(source, R.id.cl_root);
        host.mTitleBar = (HkTitleBar) finder.findView(source, R.id.titlebar);
        host.mBindAccountTV = (TextView) finder.findView(source, R.id.account_bind_btn);
        host.mHintTitle = (TextView) finder.findView(source, R.id.title_hint_view);
        host.mHintDesc = (TextView) finder.findView(source, R.id.des_hint_view);
    }
}
