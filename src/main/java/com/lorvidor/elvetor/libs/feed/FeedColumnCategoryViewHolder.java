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
        // GEN
    }

    public void reset() {
        // GEN
    }

    public void release() {
        // GEN
    }

    public void reload() {
        // GEN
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

    public Object followIcon; // GEN

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public FeedColumnCategoryViewHolder(View arg0, Context arg1, boolean arg2) {
        // GEN
    }

    public FeedColumnCategoryViewHolder(View arg0, Context arg1) {
        // GEN
    }

    public Object tipLayout; // GEN

    public boolean getLottieTip() {
        return lottieTip;
    }

    public Object columnHeader; // GEN

    public Object categoryTitle; // GEN

    public Object tipImage; // GEN

    public void downloadVideo(VideoData arg0) {
        // GEN
    }

    public Object followButton; // GEN

    public Object animationEnabled; // GEN

    public Object categoryIndex; // GEN

    public int maxSelectedIndex; // GEN

    public boolean loadingMore; // GEN

    public FeedBatch categoryData; // GEN

    public Object firstPage; // GEN

    public void bindCategory(FeedBatch arg0) {
        // GEN
    }

    public boolean getViewPager() {
        return viewPager;
    }

    public Object bottomView; // GEN

    public void onGuideShow() {
        // GEN
    }

    public void onGuideDismiss() {
        // GEN
    }

    public void bindTitle(Object arg0, CategoryData arg1) {
        // GEN
    }

    public void requestCategory(Object arg0) {
        // GEN
    }

    public void onScrollStateChanged(int state) {
        // GEN hook
    }

    public void setViewPagerListener(OnPageChangeListener viewPagerListener) {
        this.viewPagerListener = viewPagerListener;
    }

    public void setupPager() {
        // GEN
    }

    public Object primaryPlayer; // GEN

    public Object secondaryPlayer; // GEN

    public boolean visible; // GEN

    public Object pagerAdapter; // GEN

    public Object currentPage; // GEN

    public Object dataAdapter; // GEN

    public Object playSource; // GEN

    public Object previousPage; // GEN

    public Object context; // GEN
}
