/*
 * Copies views found by id into SkinGuideActivity's public fields. For each field, the Finder
 * looks up the id in the object o, and the result is cast to the field's declared type. The casts
 * tie the layout to the field types: a view of another class under one of these ids raises
 * ClassCastException when inject runs.
 */
package com.baidu.haokan.app.feature.skin;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.setting.SettingsItemLayout;
import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.uicommon.HkTitleBar;
import com.baidu.haokan.widget.MyImageView;
import com.lorvidor.elvetor.R;

public class SkinGuideActivity$$Injector implements Injector<SkinGuideActivity> {
    @Override
    public void inject(SkinGuideActivity target, Object o, Finder finder) {
        // Each assignment is independent of the others, so adding a view takes one more line here
        // plus a matching public field in the activity.
        target.mRoot = (LinearLayout) finder.findView(o, R.id.ll_root);
        target.mTitleContianer = (RelativeLayout) finder.findView(o, R.id.rl_title_content);
        target.mTitleBar = (HkTitleBar) finder.findView(o, R.id.title_bar);
        target.mTitle = (TextView) finder.findView(o, R.id.tv_title);
        target.mLight = (TextView) finder.findView(o, R.id.tv_light);
        target.mDark = (TextView) finder.findView(o, R.id.tv_dark);
        target.mLightContainer = (LinearLayout) finder.findView(o, R.id.ll_light_container);
        target.mDarkContainer = (LinearLayout) finder.findView(o, R.id.ll_dark_container);
        target.mLightImg = (MyImageView) finder.findView(o, R.id.img_light);
        target.mDarkImg = (MyImageView) finder.findView(o, R.id.img_dark);
        target.mLightCb = (CheckBox) finder.findView(o, R.id.cb_light);
        target.mDarkCb = (CheckBox) finder.findView(o, R.id.cb_dark);
        target.mDarkFollowSystem = (SettingsItemLayout) finder.findView(o, R.id.dark_follow_system);
    }
}
