/*
 * Fills the four public view fields of PrivacySetActivity by looking up each layout id through the
 * given Finder on source and casting the result, so a view of another type at one of these ids
 * makes the cast throw ClassCastException.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.widget.LinearLayout;

import com.baidu.haokan.app.feature.setting.SettingsItemLayout;
import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.lorvidor.elvetor.R;

public class PrivacySetActivity$$Injector implements Injector<PrivacySetActivity> {
    @Override
    public void inject(PrivacySetActivity t, Object source, Finder finder) {
        t.mRoot = (LinearLayout) finder.findView(source, R.id.root);
        t.mTitleBar = (HkTitleBar) finder.findView(source, R.id.titlebar);
        t.personalLayout = (SettingsItemLayout) finder.findView(source, R.id.setting_personal);
        t.mAutoAdContainer = (SettingsItemLayout) finder.findView(source, R.id.auto_ad_container);
    }
}
