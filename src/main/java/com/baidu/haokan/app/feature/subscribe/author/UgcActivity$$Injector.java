/*
 * Binds the views of the author page layout to fields of a UgcActivity. The single inject method
 * looks up each view by its resource id through the supplied Finder, using source as the root to
 * search, and writes the result straight into the target's fields, casting where a field needs a
 * specific widget type. Each lookup is independent, so the order of the assignments carries no
 * meaning. inject must run after the layout is in place and before the activity touches any of
 * these fields.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.baidu.haokan.framework.inject.Injector;
import com.baidu.haokan.framework.inject.finder.Finder;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.haokan.widget.SubscribeButton;
import com.baidu.haokan.widget.banner.BannerView;
import com.google.android.material.appbar.AppBarLayout;
import com.lorvidor.elvetor.R;

public class UgcActivity$$Injector implements Injector<UgcActivity> {

    @Override
    public void inject(final UgcActivity target, Object source, Finder finder) {
        // Each cast is checked at run time: if the layout puts a different widget type at this id,
        // inject throws ClassCastException here rather than later.
        target.mRoot = (FrameLayout) finder.findView(source, R.id.ugc_activity_root);
        target.mNavBar = (LinearLayout) finder.findView(source, R.id.subscribe2_detail_navbar);
        target.mBtnBack = (ImageView) finder.findView(source, R.id.subscribe2_detail_navbar_back);
        target.mLlNavbarUserLayout = (LinearLayout) finder.findView(source, R.id.ll_navbar_user_layout);
        target.mImgNavbarHeader = (MyImageView) finder.findView(source, R.id.img_navbar_header);
        target.mImgNavbarVip = (MyImageView) finder.findView(source, R.id.img_navbar_vip);
        target.mTvName = (MTextView) finder.findView(source, R.id.tv_name);
        target.mTvDesc = (MTextView) finder.findView(source, R.id.tv_desc);
        target.mNavBarSubscribeButton = (SubscribeButton) finder.findView(source, R.id.subscribe2_detail_navbar_follow_btn);
        target.mNavBtnShare = (ImageView) finder.findView(source, R.id.subscribe2_detail_navbar_share);
        // Unlike the lines around it, this lookup has no cast, so the layout may use any view
        // class at this id that fits the field.
        target.mHeaderStatusBar = finder.findView(source,R.id.subscribe_statusbar);
        target.mAppBarLayout = (AppBarLayout) finder.findView(source, R.id.app_bar_layout);
        target.emptyLayout = (FrameLayout) finder.findView(source,R.id.empty_video_layout);
        target.mSortText = (TextView)finder.findView(source, R.id.sort_type);
        target.mBannerContainer = finder.findView(source, R.id.ugc_banner_container);
        target.mBannerIndicatorView = finder.findView(source, R.id.ugc_banner_indicator);
        target.mBannerView = (BannerView) finder.findView(source, R.id.live_banner_view);
        target.mBannerLayout = (RelativeLayout) finder.findView(source, R.id.rl_banner_container);
        target.divider = finder.findView(source, R.id.ugc_banner_divider);
        target.mCoordinatorLayout = (CoordinatorLayout) finder.findView(source, R.id.main_content);
        target.mContentLayout = (FrameLayout) finder.findView(source, R.id.content_layout);

    }
}
