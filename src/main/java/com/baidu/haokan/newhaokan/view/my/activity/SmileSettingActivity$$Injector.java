/*
 * Fills the six public view fields of SmileSettingActivity by looking up each layout id through
 * the given Finder on source and casting. SmileSettingActivity dereferences mTitleBar,
 * mModeSwitchBtn and introduction without null checks, so those ids must resolve to views of the
 * cast types.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.lorvidor.elvetor.R;

public class SmileSettingActivity$$Injector implements Injector<SmileSettingActivity> {
    @Override
    public void inject(SmileSettingActivity t, Object source, Finder finder) {
        t.mTitleBar = (HkTitleBar) finder.findView(source, R.id.titlebar);
        t.mModeSwitchBtn = (TextView) finder.findView(source, R.id.tv_switch_btn);
        t.mModeTitle = (TextView) finder.findView(source, R.id.tv_mode_title);
        t.mModeIcon = (ImageView) finder.findView(source, R.id.iv_mode_icon);
        t.mGuideTextRootView = (LinearLayout) finder.findView(source, R.id.ll_guide_text_root);
        t.introduction = (ImageView) finder.findView(source, R.id.introduction);
    }
}
