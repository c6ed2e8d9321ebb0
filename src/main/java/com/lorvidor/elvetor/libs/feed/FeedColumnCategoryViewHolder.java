package com.lorvidor.elvetor.libs.feed;

import com.airbnb.lottie.LottieAnimationView;
import com.android.internal.widget.ViewPager.OnPageChangeListener;

import android.content.Context;
import android.view.View;
import com.lorvidor.elvetor.param.CategoryData;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class FeedColumnCategoryViewHolder {
    private FeedVideoView videoView;
    private int currentColumn;
    private FeedHeaderView headerView;
    private LottieAnimationView followAnimationView;
    private boolean followed;
    private boolean lottieTip;
    private boolean viewPager;
    private OnPageChangeListener viewPagerListener;

    public FeedVideoView getVideoView() {
        return videoView;
    }

    public void pause() {
    }

    public void reset() {
    }

    public void release() {
    }

    public void reload() {
    }

    public int getCurrentColumn() {
        return currentColumn;
    }

    public FeedHeaderView getHeaderView() {
        return headerView;
    }

    public LottieAnimationView getFollowAnimationView() {
        return followAnimationView;
    }

    public Object followIcon;

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public FeedColumnCategoryViewHolder(View arg0, Context arg1, boolean arg2) {
    }

    public FeedColumnCategoryViewHolder(View arg0, Context arg1) {
    }

    public Object tipLayout;

    public boolean getLottieTip() {
        return lottieTip;
    }

    public Object columnHeader;

    public Object categoryTitle;

    public Object tipImage;

    public void downloadVideo(VideoData arg0) {
    }

    public Object followButton;

    public Object animationEnabled;

    public Object categoryIndex;

    public int maxSelectedIndex;

    public boolean loadingMore;

    public FeedBatch categoryData;

    public Object firstPage;

    public void bindCategory(FeedBatch arg0) {
    }

    public boolean getViewPager() {
        return viewPager;
    }

    public Object bottomView;

    public void onGuideShow() {
    }

    public void onGuideDismiss() {
    }

    public void bindTitle(Object arg0, CategoryData arg1) {
    }

    public void requestCategory(Object arg0) {
    }

    public void onScrollStateChanged(int state) {
    }

    public void setViewPagerListener(OnPageChangeListener viewPagerListener) {
        this.viewPagerListener = viewPagerListener;
    }

    public void setupPager() {
    }

    public Object primaryPlayer;

    public Object secondaryPlayer;

    public boolean visible;

    public Object pagerAdapter;

    public Object currentPage;

    public Object dataAdapter;

    public Object playSource;

    public Object previousPage;

    public Object context;
}
