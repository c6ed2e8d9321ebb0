/*
 * Binds every view field of MyliveActivity by looking up layout ids through the given Finder
 * against the supplied source object, then casting each result to the field's declared type.
 * Fields declared as plain View, such as mTitleBar, mStatusBar and mErrorviewReload, are assigned
 * without a cast. A view of an unexpected class under one of these ids fails with a
 * ClassCastException while injecting. The activity's own code, such as onResume resizing
 * mStatusBar and onApplyData attaching click listeners, dereferences these fields, so binding has
 * to happen before that code runs.
 */
package com.baidu.haokan.newhaokan.view.my.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.widget.CustomizedProgressBar;
import com.baidu.haokan.widget.ErrorView;
import com.lorvidor.elvetor.R;

public class MyliveActivity$$Injector implements Injector<MyliveActivity> {
    @Override
    public void inject(MyliveActivity target, Object object, Finder finder) {
        target.mContainer = (FrameLayout) finder.findView(object, R.id.root);
        target.mScrollRoot = (NestedScrollView) finder.findView(object, R.id.scroll_root);
        target.mTitleBar = finder.findView(object, R.id.titlebar);
        // MyliveActivity.onClick switches on this same id, titlebar_mylive_textright, to start the
        // live flow, so changing the id here means changing it there too.
        target.mTitleBarImgRight = (TextView) finder.findView(object, R.id.titlebar_mylive_textright);
        target.mTitleBarTitle = (TextView) finder.findView(object, R.id.titlebar_title);
        // The back control is bound from titlebar_mylive_imgleft as a TextView, and onClick
        // finishes the activity when that id is clicked.
        target.mBack = (TextView) finder.findView(object, R.id.titlebar_mylive_imgleft);
        target.mGlamourContainer = finder.findView(object, R.id.glamour_container);
        target.mExperienceContainer = finder.findView(object, R.id.experience_container);
        target.mGlamourNum = (TextView) finder.findView(object, R.id.glamour_num);
        target.mGlamourCny = (TextView) finder.findView(object, R.id.glamour_cny);
        target.mExperienceText = (TextView) finder.findView(object, R.id.experience_text);
        target.mExperienceTitle = (TextView) finder.findView(object, R.id.experience_title);
        target.mLevelProgressText = (TextView) finder.findView(object, R.id.level_progress_text);
        target.mItemList = (LinearLayout) finder.findView(object, R.id.item_list);
        target.mLevelProgressl = (TextView) finder.findView(object, R.id.level_progress_l);
        target.mLevelProgressr = (TextView) finder.findView(object, R.id.level_progress_r);
        target.mErrorview = (ErrorView) finder.findView(object, R.id.errorview);
        target.mStatusBar = finder.findView(object, R.id.my_statusbar);
        target.mGlamourBtn = (LinearLayout) finder.findView(object, R.id.glamour_btn);
        target.mGlamourText = (TextView) finder.findView(object, R.id.glamour_text);
        target.mStatusbarBg = (ImageView) finder.findView(object, R.id.statusbar_bg);
        target.mProgress = (CustomizedProgressBar) finder.findView(object, R.id.progress);
        target.mErrorviewReload = finder.findView(object, R.id.errorview_clickreload);
    }
}
