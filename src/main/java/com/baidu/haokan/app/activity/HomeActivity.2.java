package com.baidu.haokan.app.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.baidu.haokan.LaunchState;
import com.baidu.haokan.act.BaseActFragmentActivity;
import com.baidu.haokan.ad.feed.TabAdCache;
import com.baidu.haokan.ad.topview.TopViewAdManager;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.haokan.app.feature.download.theme.ThemeConfig;
import com.baidu.haokan.app.feature.download.theme.ThemeManager2;
import com.baidu.haokan.app.feature.home.BottomBarManager;
import com.baidu.haokan.app.feature.home.GuideConfig;
import com.baidu.haokan.app.feature.home.HomeLaunchHelper;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.app.feature.skin.SkinViewUtils;
import com.baidu.haokan.app.feature.splash.SplashConfigManager;
import com.baidu.haokan.app.feature.splash.SplashManager;
import com.baidu.haokan.app.feature.splash.SplashView;
import com.baidu.haokan.app.feature.subscribe.AnimaFeedSubscribeView;
import com.baidu.haokan.app.feature.video.detail.VideoDetailFragment;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.newplayer.clarity.ClarityHelper;
import com.baidu.haokan.app.view.bottombar.TabMainItemView;
import com.baidu.haokan.app.view.bottombar.TabMyItemView;
import com.baidu.haokan.asynclayout.AsyncLayoutLoader;
import com.baidu.haokan.debugtools.fpswatcher.ui.FpsWatchView;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.StartTimeTracker;
import com.baidu.haokan.external.lbs.LocationService;
import com.baidu.haokan.floating.task.FloatingTaskManager;
import com.baidu.haokan.newhaokan.bbq.BbqFeedListManager;
import com.baidu.haokan.newhaokan.bbq.feed.ScrollPositionCache;
import com.baidu.haokan.newhaokan.bbq.lifecycle.LifecycleReceiverOwner;
import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.newhaokan.logic.feed.RelatedCache;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveAutoScrollController;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.index.uiutils.ScreenUtils;
import com.baidu.haokan.newhaokan.view.index.uiutils.TopbarOptimizeConfig;
import com.baidu.haokan.newhaokan.view.subscribe.bean.AppVideoEntity;
import com.baidu.haokan.newhaokan.view.widget.subscribe.SubscribeToast;
import com.baidu.haokan.preference.LaunchPrefs;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.stats.KpiReporter;
import com.baidu.haokan.utils.HKStatusBarUtils;
import com.baidu.haokan.utils.ScreenOrientationUtils;
import com.baidu.haokan.widget.dialog.DialogManager;
import com.baidu.haokan.widget.guide.BaseGuideTipView;
import com.baidu.haokan.widget.guide.FeedGuideAttentionAutoPlayTipView;
import com.baidu.haokan.widget.guide.FeedGuideAttentionNewTipView;
import com.baidu.haokan.widget.guide.FeedGuideCollectTipView;
import com.baidu.haokan.widget.guide.HomeBarGuideTipView;
import com.baidu.haokan.widget.likebutton.PraiseManager;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main screen with the bottom tabs. It owns the home guide tips, the collect and subscribe fly
 * animations and the theme applied to the top and bottom bars. Teardown runs once, from finish()
 * or onDestroy(), whichever comes first.
 */
public class HomeActivity extends BaseActFragmentActivity implements LifecycleReceiverOwner {
    public static Interceptable $ic;
    public boolean mIsReleased;


    public String lastTag;
    
    public TabLayout mTabLayout;
    public ImageView mTopBarBg;
    public FrameLayout mTopBarContainer;


    public ViewGroup mRootView;

    public com.baidu.haokan.app.feature.home.HomeGuideView mGuideController;

    /**
     * guide视图
     **/
    public BaseGuideTipView homeGuideView;

    public boolean isFullScreenAdPlaying;

    public ThemeManager2.ThemeRefreshListener mThemeChangeListener;

    //订阅是否是推荐页
    public boolean mIsSubscribeRecShow;

    public IndexAct indexFragment;
    public HomeBroadcastReceiver mBR;
    public TabMainItemView mTabFollow;
    public TabMainItemView mTabMiniVideo;
    public TabMyItemView mTabMy;
    public VideoDetailFragment mVideoDetailFragment;
    public HkVideoView mVideoView;
    public FpsWatchView mWatchView;
    public Runnable mTabLayoutRunnable;

    @Override
    public void changeSkin(boolean needChangeMyPage) {
        // Order matters: the root background is set first, then the theme is applied with
        // immediate set to true, then the status bar is restyled.
        super.changeSkin(needChangeMyPage);
        SkinViewUtils.setBackgroundColor(this.mContext, mRootView, R.color.color_bg1);
        changeTheme(false, true);
        applySkinForStatusBar();
    }

    private void applySkinForStatusBar() {
        int tabIndex = -1;
            // Maps the current tab tag to an index. An unknown tag leaves the status bar
            // unchanged, and every known tag currently gets the same light style on color_bg1.
            switch (lastTag) {
                case "dynamic":
                    tabIndex = 0;
                    break;
                case "live":
                    tabIndex = 1;
                    break;
                case "my":
                    tabIndex = 2;
                    break;
                case "follow":
                    tabIndex = 3;
                    break;
                case "mini_video":
                    tabIndex = 4;
                    break;
            }
            switch (tabIndex) {
                case 0:
                    StatusBarUtils.applyStatusBarColorStyle(HomeActivity.this.getWindow(), true, getResources().getColor(R.color.color_bg1), false);
                    break;
                case 1:
                    StatusBarUtils.applyStatusBarColorStyle(HomeActivity.this.getWindow(), true, getResources().getColor(R.color.color_bg1), false);
                    break;
                case 2:
                    StatusBarUtils.applyStatusBarColorStyle(HomeActivity.this.getWindow(), true, getResources().getColor(R.color.color_bg1), false);
                    break;
                case 3:
                    StatusBarUtils.applyStatusBarColorStyle(HomeActivity.this.getWindow(), true, getResources().getColor(R.color.color_bg1), false);
                    break;
                case 4:
                    StatusBarUtils.applyStatusBarColorStyle(HomeActivity.this.getWindow(), true, getResources().getColor(R.color.color_bg1), false);
                    break;
            }
    }

    @Override
    public void onDestroy() {
        // mIsReleased is still false here only when finish() was not called first. Only then is
        // portrait requested and the KPI buffer flushed.
        if (!mIsReleased) {
            ScreenOrientationUtils.requestPortrait(this);
            KpiReporter.flush();
        }
        TopViewAdManager.getInstance().cancelAnimation();
        // The shared caches are released after super.onDestroy(), unless finish() already released
        // them.
        super.onDestroy();
        releaseCache();
        LocationService.unregisterListener();
        EventBus.getDefault().post(new TabParamBuilder().setType(26004));
        // In big-screen mode the refreshing flag and the feed ad cache are reset, so the next
        // start begins clean.
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            CommonConfig.getInstance().setRefreshing(false);
            TabAdCache.getFeedInstance().reset();
        }
    }

    @Override
    public void finish() {
        super.finish();
        releaseCache();
    }

    /**
     * Guarded by mIsReleased, so finish() followed by onDestroy() releases the listeners, caches
     * and singletons only once.
     */
    private void releaseCache() {
        if (mIsReleased) {
            return;
        }
        mIsReleased = true;
        if (mThemeChangeListener != null) {
            ThemeManager2.getInstance().unregisterListener("home", mThemeChangeListener);
        }
        EventBus.getDefault().unregister(this);
        ScreenUtils.unregisterAll();
        if (mBR != null) {
            mBR.unregister();
        }
        
        // Drops the pending auto-hide posted by showGuideView, so it cannot run on a destroyed
        // activity.
        getHandler().removeCallbacksAndMessages(null);

        BottomBarManager.getInstance().destroy();
        IndexItemCache.getInstance().destroy();
        HKStatusBarUtils.setStatusBarView(null);
        DialogManager.clear();
        LaunchState.setHotLaunch(true);
        AsyncLayoutLoader.getInstance().release();
        SplashManager.getInstance().destroy();
        FloatingTaskManager.getInstance().reset();
        RelatedCache.getInstance().clearAll();
        if (mWatchView != null) {
            mWatchView.close();
        }
        HomeLaunchHelper.onHomeStart(0);
        SplashView.getInstance().destroy();
        if (mGuideController != null) {
            mGuideController.dismissPopupDialog();
        }
        StartTimeTracker.clear();
        PraiseManager.getInstance().release();
        if (IndexImmersiveMode.isBigScreenEnabled() && IndexImmersiveMode.isModeAActive()) {
            ImmersiveAutoScrollController.getInstance().clear();
        }
        IndexFeedLogic.getInstance().clearAllFeedCache();
        SplashConfigManager.getInstance().clear();

        // These runnables are posted with a delay by startCollectionAnima (1000 ms) and
        // startSubscribeAnima (900 ms). They are removed here so they do not fire after teardown.
        if (mTabLayout != null) {
            mTabLayout.removeCallbacks(mTabLayoutRunnable);
        }

        if (mTabFollow != null) {
            mTabFollow.removeCallbacks(mTabFollowRunnable);
        }

        if (mTabMy != null) {
            mTabMy.removeCallbacks(mTabMyRunnable);
        }
        BbqFeedListManager.getInstance().clear();
        ClarityHelper.clear();
        ScrollPositionCache.getInstance().clear();
    }

    public Runnable mTabMyRunnable;

    public Runnable mTabFollowRunnable;

    public void startCollectionAnima(String url) {
        if (FeedInteractionTracker.getInstance().isCollectionEnabled() && mGuideController != null && !TextUtils.isEmpty(url)) {
            // The mv guide sits over the bottom bar and is hidden before the collection animation
            // starts. The my-tab runnable follows after 1000 ms.
            hinddenHomeGuideForType("mv");
            mGuideController.showCollection(HomeActivity.this, url);
            if (mTabMy != null) {
                mTabMy.postDelayed(mTabMyRunnable, 1000);
            }
        }
    }

    
    public void startSubscribeAnima(AppVideoEntity videoEntity) {
        if (mGuideController == null) {
            return;
        }
        AnimaFeedSubscribeView feedSubscribeView = mGuideController.showFeedSubscribe(HomeActivity.this);
        // The fly animation needs the follow tab, the feature switch, the view and a non-empty
        // playUrl. Otherwise a toast is shown instead. videoEntity must not be null in either
        // branch.
        if (mTabFollow != null && FeedInteractionTracker.getInstance().isSubscribeEnabled() && feedSubscribeView != null && !TextUtils.isEmpty(videoEntity.playUrl)) {
            // Hides the guides that would overlap the flying image.
            hinddenHomeGuideForType("mv", "feed_attention");
            feedSubscribeView.setVisibility(View.VISIBLE);
            feedSubscribeView.setImageUrl(videoEntity.playUrl);
            // Starts 18 dp above the tracked point and flies for 600 ms. The follow-tab runnable
            // is posted at 900 ms, after the flight ends.
            feedSubscribeView.startFlyAnimation(AnimaFeedSubscribeView.MODE_IMAGE, FeedInteractionTracker.getInstance().getStartX(),
                    FeedInteractionTracker.getInstance().getStartY() - DisplayUtils.dip2px(mContext, 18.0F), FeedInteractionTracker.getInstance().getEndX(), FeedInteractionTracker.getInstance().getEndY(), 600);
            if (mTabFollow != null) {
                mTabFollow.postDelayed(mTabFollowRunnable, 900);
            }
        } else {
            SubscribeToast.show(videoEntity);
        }
    }

    /**
     * 展示首页引导提示
     */
    public void showHomeActivityGuideTips(String typeEvent) {
        switch (typeEvent) {
            case "mv":
                showBottomBarGuideView();
                break;
            case "feed_collect":
                showCollectionGuideView();
                break;
            case "feed_attention":
                showAttentionGuideView();
                break;
        }
    }

    private void showBottomBarGuideView() {
        if (mTabMiniVideo == null) {
            return;
        }
        if (!GuideConfig.isTabGuideEnabled()) {
            return;
        }
        if (LaunchPrefs.isHomeTabGuideShown()) {
            return;
        }
        if (Preference.getMiniVideoTabIsClick()) {
            return;
        }
        // With a display number N > 0 and the "mv" bar guide already shown before, each call only
        // increments the stored counter until it reaches N. For example, with N = 3 the first
        // three calls are skipped and the fourth shows the guide. If N is 0 or less, the guide
        // never shows.
        if (GuideConfig.getTabGuideDisplayNumber() > 0) {
            if (Preference.getBarGuideIsShow("mv")) {
                if (Preference.getTabGuideDisplayNumber() < GuideConfig.getTabGuideDisplayNumber()) {
                    Preference.addTabGuideDisplayNumber();
                    return;
                }
            }
            int[] location = new int[2];
            mTabMiniVideo.getLocationInWindow(location);
            // Anchor is the horizontal centre of the mini-video tab and its top edge. For example,
            // left 540 and width 216 give x = 648.
            FeedInteractionTracker.getInstance().setMvPosition(location[0] + mTabMiniVideo.getMeasuredWidth() / 2, location[1]);
            showGuideView("mv", FeedInteractionTracker.getInstance().getMvGuideX(), FeedInteractionTracker.getInstance().getMvGuideY(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private void showCollectionGuideView() {
        if (!IndexImmersiveMode.isBigScreenEnabled()) {
            if (mVideoDetailFragment == null || !mVideoDetailFragment.isShowing()) {
                // Shown at most three times, only outside big-screen mode, when no detail page is
                // open, for UI type 0, and not on the follow tab.
                if (!LaunchPrefs.isFeedCollectGuideShown() && Preference.getFeedCollectGuideNum() < 3) {
                    if (mVideoView != null && mVideoView.getUiType() == 0 && !"follow".equals(lastTag)) {
                        showGuideView("feed_collect", FeedInteractionTracker.getInstance().getCollectGuideX(), FeedInteractionTracker.getInstance().getCollectGuideY(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                }
            }
        }
    }

    private void showAttentionGuideView() {
        if (mVideoDetailFragment != null && mVideoDetailFragment.isShowing()) {
            return;
        }
        // Only for an inline, playing video of UI type 0, off the follow tab and not in back-play
        // mode. An empty configured text turns the guide off.
        if (mVideoView != null && !mVideoView.isFullscreen() && mVideoView.isPlaying() && mVideoView.getUiType() == 0 && !"follow".equals(lastTag) && !HkVideoView.isBackPlayMode()) {
            if (TextUtils.isEmpty(GuideConfig.getFeedAgText())) {
                return;
            }
            showGuideView("feed_attention", FeedInteractionTracker.getInstance().getAttentionGuideX(), FeedInteractionTracker.getInstance().getAttentionGuideY(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The entity is flagged, and the display log sent, only after the guide has actually
            // been shown.
            mVideoView.getVideoEntity().isShowAttentionGuide = true;
            JSONObject obj = new JSONObject();
            try {
                obj.put("vid", mVideoView.getVideoEntity().vid);
                obj.put("loc", "inc_zone");
                KPILog.sendDisplayLog("follow_guide", "index", mVideoView.getTag(), obj);
            } catch (JSONException e) {
            }
        }
    }
    
    /**
     * 执行引导
     */
    private void showGuideView(String type, float posX, float posY, View.OnClickListener listener) {
        // The old guide is removed through a posted runnable, so homeGuideView is still set right
        // after this call. If a guide was showing, this call only hides it and no new guide is
        // built until the removal has run.
        hinddenHomeGuideView();
        if (homeGuideView == null) {
            // Default lifetime is 5000 ms. The attention guide uses the configured seconds
            // instead, e.g. 4 gives 4000 ms. An unknown type returns before anything is added.
            long time = 5000;
            switch (type) {
                case "mv":
                    homeGuideView = new HomeBarGuideTipView(mContext, type);
                    break;
                case "feed_collect":
                    homeGuideView = new FeedGuideCollectTipView(mContext, type);
                    break;
                case "feed_attention":
                    if (AutoPlayHelper.isAutoPlayTypeFour()) {
                        homeGuideView = new FeedGuideAttentionAutoPlayTipView(mContext, type);
                    } else {
                        homeGuideView = new FeedGuideAttentionNewTipView(mContext, type);
                    }
                    time = GuideConfig.getFeedAgTimeLen() * 1000;
                    break;
                default:
                    return;
            }
            if (homeGuideView != null) {
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                homeGuideView.setLayoutParams(params);
                mRootView.addView(homeGuideView);
                //把tab顶部栏，底部栏移到前面
                bringTopBottomBarToFront();
                homeGuideView.showAt(posX, posY);
                if (listener != null) {
                    homeGuideView.setOnClickListener(listener);
                }
                // Auto-hide runs on the activity handler, whose callbacks releaseCache clears.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hinddenHomeGuideView();
                    }
                }, time);
            }
        }

    }

    /**
     * 隐藏首页引导提示View
     */
    public void hinddenHomeGuideView() {
        if (homeGuideView != null) {
            // hide() runs at once, but removal is posted. The posted block re-checks both fields
            // because the guide may have been cleared or the root released by then.
            homeGuideView.hide();
            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    if (mRootView != null && homeGuideView != null) {
                        mRootView.removeView(homeGuideView);
                        homeGuideView = null;
                    }
                }
            });
        }

    }
    
    /**
     * 隐藏某一类型的guide
     */
    public void hinddenHomeGuideForType(String... typeArray) {
        if (typeArray == null) {
            return;
        }
        // An empty entry ends the scan, so types after it are not checked.
        for (String entry : typeArray) {
            if (TextUtils.isEmpty(entry)) {
                return;
            }
            if (homeGuideView != null) {
                if (entry.equals(homeGuideView.getGuidType())) {
                    hinddenHomeGuideView();
                }
            }
        }
    }

    public void setGuidPostion(int h, int scrollerY) {
        // Only the feed guides follow the list scroll. The "mv" guide is anchored to the bottom
        // bar and stays put.
        if (homeGuideView != null && homeGuideView.getVisibility() == View.VISIBLE) {
            if ("feed_attention".equals(homeGuideView.getGuidType()) || "feed_collect".equals(homeGuideView.getGuidType())) {
                homeGuideView.setPosition(h, scrollerY);
            }
        }
    }

    public void showNextTips() {
        if (mGuideController != null) {
            mGuideController.showNextTips(HomeActivity.this);
        }
    }

    public void hideNextTips() {
        if (mGuideController != null) {
            mGuideController.hideNextTips();
        }
    }

    /**
     * 主题切换和tab切换，需要调用此方法
     */
    public void changeTheme(boolean afterScroll, boolean immediate) {
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            // Big-screen mode only restyles the bottom bar. The flag is true for every channel
            // except "haokan_jingxuan".
            changeImmersiveModeBottomBar(!TextUtils.equals("haokan_jingxuan", IndexAct.currentChannelId), immediate);
        } else {
            // Without these views there is nothing to style, so the status-bar and guide steps
            // below are skipped too.
            if (mTopBarBg == null || mTabLayout == null || mTopBarContainer == null) {
                return;
            }
            ThemeConfig themeConfig = ThemeManager2.getInstance().getCurrentTheme();
            // No active skin falls back to the stock colours and a transparent header image.
            if (themeConfig == null || !themeConfig.isSkinActive()) {
                mTabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.maintab_bar_sep));
                mTopBarBg.setBackgroundResource(com.baidu.crius.R.color.transparent);
                mTopBarContainer.setBackgroundColor(getResources().getColor(R.color.color_bg1));
                mTabLayout.setBackgroundColor(getResources().getColor(R.color.color_bg2));
            } else if (isInIndexTab() || isInLongVideoTab()) {
                boolean youngMode = YoungModeManager.getInstance().isYoungMode();
                Drawable bgDrawable;
                // Young mode uses the theme's status bar colour as the header, or the default
                // resource when it is empty.
                if (youngMode) {
                    String statusBarColor = themeConfig.getStatusBarColor();
                    bgDrawable = TextUtils.isEmpty(statusBarColor) ? getResources().getDrawable(R.color.status_bar_color)
                            : new ColorDrawable(Color.parseColor(statusBarColor));
                } else {
                    bgDrawable = themeConfig.getHeaderBackground(getApplicationContext());
                }
                if (bgDrawable != null) {
                    mTopBarBg.setImageDrawable(bgDrawable);
                }
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTopBarBg.getLayoutParams();
                int topBarHeight = ThemeManager2.getInstance().getTopBarHeight(HomeActivity.this, youngMode);
                IndexAct curIndexAct = getIndexFragment();
                // With top bar optimization on, or when the index page has no search root, and the
                // container has no feed_search_root, the height is taken from the young-mode
                // variant.
                if (TopbarOptimizeConfig.isTopbarOptimizeEnabled() || (null != curIndexAct && curIndexAct.getSearchRoot() == null)) {
                    if (null == mTopBarContainer || null == mTopBarContainer.findViewById(R.id.feed_search_root)) {
                        topBarHeight = ThemeManager2.getInstance().getTopBarHeight(HomeActivity.this, true);
                    }
                }
                layoutParams.height = topBarHeight;
                mTopBarBg.setLayoutParams(layoutParams);
                mTopBarContainer.setBackgroundResource(com.baidu.crius.R.color.transparent);
                Drawable confDrawable = themeConfig.getBottomBarBackground(getApplicationContext());
                mTabLayout.setBackground(confDrawable);
                String tabColor = themeConfig.getDefaultTabId();
                if (!TextUtils.isEmpty(tabColor)) {
                    mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(tabColor));
                }
            } else {
                mTopBarBg.setBackgroundResource(com.baidu.crius.R.color.transparent);
                mTopBarContainer.setBackgroundColor(getResources().getColor(R.color.color_bg1));
                Drawable confDrawable = themeConfig.getBottomBarBackground(getApplicationContext());
                mTabLayout.setBackground(confDrawable);
                String tabColor = themeConfig.getDefaultTabId();
                if (!TextUtils.isEmpty(tabColor)) {
                    mTabLayout.setSelectedTabIndicatorColor(Color.parseColor(tabColor));
                }
            }
            // Calls made after a scroll leave the tab selection as it is.
            if (!afterScroll) {
                BottomBarManager.getInstance().updateTabSelection(mTabLayout, lastTag, immediate);
            }
        }


        // Operator precedence groups this as (index tab and not the subscribe rec channel) or
        // long-video tab. Both sides also need no big screen, no detail page and no full-screen
        // ad.
        if (!IndexImmersiveMode.isBigScreenEnabled() && !isDetailShow() && !isFullScreenAdPlaying
                && (isInIndexTab() && (!mIsSubscribeRecShow || !TextUtils.equals(IndexAct.currentChannelId, "subscribe"))
                || isInLongVideoTab())) {
            HKStatusBarUtils.setFeedStatusBarType(getWindow(), 5, isSearchBarShow());
        }
        // Runs on every path that gets this far, after the bars have been restyled.
        if (mGuideController != null) {
            mGuideController.fixDarkMode();
        }
    }
}
