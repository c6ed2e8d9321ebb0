/*
 * Fills YoungModeGuideActivity's public view fields by looking up each layout id in source through
 * the given Finder. Each result is cast to the field's widget type, so an id bound to a different
 * widget type fails with a ClassCastException.
 */
package com.baidu.haokan.app.feature.youngmode;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.lorvidor.elvetor.R;

public class YoungModeGuideActivity$$Injector implements Injector<YoungModeGuideActivity> {
    @Override
    public void inject(YoungModeGuideActivity target, Object source, Finder finder) {
        // The activity's initView and applySkin dereference these fields directly, so they must be
        // filled before those run.
        target.mRootView = (RelativeLayout) finder.findView(source, R.id.rl_root);
        target.mTitleBar = (HkTitleBar) finder.findView(source, R.id.titlebar);
        target.mYoungModeSwitchBtn = (TextView) finder.findView(source, R.id.tv_switch_btn);
        target.mModeTitle = (TextView) finder.findView(source, R.id.tv_mode_title);
        target.mModeIcon = (ImageView) finder.findView(source, R.id.iv_mode_icon);
        target.mRevisePwdBtn = (TextView) finder.findView(source, R.id.tv_revise_pwd_btn);
        target.mGuideTextRootView = (LinearLayout) finder.findView(source, R.id.ll_guide_text_root);
    }
}
