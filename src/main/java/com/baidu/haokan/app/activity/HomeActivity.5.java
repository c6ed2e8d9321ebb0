package com.baidu.haokan.app.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdExperiment;
import com.baidu.fc.sdk.AdRoundCornerRelativeLayout;
import com.baidu.fc.sdk.AntiCkUtil;
import com.baidu.fc.sdk.TouchTracker;
import com.baidu.haokan.act.BaseActFragmentActivity;
import com.baidu.haokan.ad.backpopup.BackPopupHelper;
import com.baidu.haokan.ad.detail.AdVideoDetailFragment;
import com.baidu.haokan.ad.video.AdVideoCallbacks;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.basefunctions.BackToComeView2;
import com.baidu.haokan.app.feature.home.HomeGuideView;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailFragment;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.NetStateHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.StartTimeTracker;
import com.baidu.haokan.fragment.BackPressHelper;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.newhaokan.bbq.OrientationManager;
import com.baidu.haokan.newhaokan.bbq.lifecycle.LifecycleReceiverOwner;
import com.baidu.haokan.utils.HKStatusBarUtils;
import com.baidu.haokan.widget.dialog.PopupDialogHelper;
import com.baidu.haokan.widget.guide.BaseGuideTipView;
import com.baidu.rm.utils.AnimationHelper;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 主框架页
 */
public class HomeActivity extends BaseActFragmentActivity implements LifecycleReceiverOwner {

    /**
     * When set, each method first passes its call here. A non-null result replaces the method
     * body.
     */
    public static Interceptable $ic;

    public boolean isStop; // onStop是否执行过

    public boolean isShowIndexStatusBarGradual;
    public FrameLayout mTopBarContainer;
    public FrameLayout mContentLayout;
    public FragmentTransaction mFragmentTransaction;
    public TabLayout mTabLayout;
    public FragmentManager mFragmentManager;
    public HkVideoView mVideoView;
    public ViewGroup mRootView;
    public VideoDetailFragment mVideoDetailFragment;
    public AdVideoDetailFragment mAdVideoDetailFragment;
    public static int sClickBackTimes = 0;
    public ArrayList<String> mPageTagList;
    public HomeGuideView mGuideController;
    public String lastTag;
    /**
     * 0 means no back press recorded, so the first press always counts as outside the 2000 ms
     * window.
     */
    public long prevPressedTime = 0;

    public TouchTracker mAdTouchInfoCollector;

    public BaseGuideTipView homeGuideView = null;


    private void onAdDetailFragmentFinished(TabParamBuilder tabParamBuilder) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65623, this, tabParamBuilder) == null) {
            boolean animIn = true;
            // Without a Boolean in obj1, the return is animated.
            if (tabParamBuilder.obj1 != null) {
                animIn = (boolean) tabParamBuilder.obj1;
            }

            AdVideoEntity videoEntity = (AdVideoEntity) tabParamBuilder.extraFirst;
            if (videoEntity == null || videoEntity.model == null) {
                return;
            }

            final AdRoundCornerRelativeLayout adVideoViewContentContainer = (AdRoundCornerRelativeLayout) mVideoView.findViewById(R.id.ad_view_content_container);
            final ImageView topStatusImageView = (ImageView) mVideoView.findViewById(R.id.ad_cover_corner_video_view_image);
            // The ad container is reused across entries, so both branches set corners and margins.
            // On KitKat and below, an overlay image stands in for the rounded corners.
            if (AdConfig.getInstance().isHostEnabled()) {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    topStatusImageView.setVisibility(View.VISIBLE);
                } else {
                    adVideoViewContentContainer.setCornerRadius(8);
                }
                adVideoViewContentContainer.setMargins(12, 0, 12, 0);
            } else {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    topStatusImageView.setVisibility(View.GONE);
                } else {
                    adVideoViewContentContainer.setCornerRadius(0);
                }
                adVideoViewContentContainer.setMargins(0, 0, 0, 0);
            }

            final int followPosition = mPageTagList.indexOf("follow");

            // A "follow" tab that is missing gives -1 here, which leaves this false.
            // Floating-window mode is also treated as moved.
            boolean searchVideoViewMoved = mTabLayout.getSelectedTabPosition() == followPosition;
            searchVideoViewMoved = searchVideoViewMoved || (mVideoView != null && HkVideoView.isFloatingWindowMode());

            // The animated return is used only on the index tab, without a player, or in
            // floating-window mode. Every other tab just hides the player.
            if (isInIndexTab() || mVideoView == null || HkVideoView.isFloatingWindowMode()) {
                if (animIn) {
                    // On the finishing side the slots hold different data than on the jump side.
                    // obj is the int[] of positions, obj1 an optional Boolean for the animation,
                    // and extraFirst the ad entity.
                    int positions[] = (int[]) tabParamBuilder.obj;
                    getFragment(lastTag).startScaleAnim(R.anim.zoom_out);

                    AnimationHelper.runAnimationWithVisibility(this, R.anim.zoom_out, true, mTabLayout);

                    if (mVideoView != null) {
                        mVideoView.switchDetailLayout(false, positions, mContentLayout, videoEntity, searchVideoViewMoved);
                        AdVideoCallbacks callbacks = mVideoView.getRealAdVideoViewManager();
                        if (callbacks != null) {
                            callbacks.setDetailMode(false);
                        }
                    }
                } else {
                    // A player view hidden while it stood in for the ad cover is made visible
                    // again. This does not apply if the ad asks to stay hidden or the detail page
                    // was entered normally.
                    if (mVideoView != null && videoEntity.isAdVideo() && !videoEntity.model.common().keepHidden && !hasEnterDetailNormal(videoEntity)) {
                        //  视频详情页，视频从借位变成正常，这里要还原视频的大小
                        mVideoView.setVisibility(View.VISIBLE);
                    }
                    bringTopBottomBarToFront();
                    mContentLayout.setVisibility(View.GONE);

                    if (searchVideoViewMoved) {
                        hideVideoView();
                    }
                }
            } else {
                if (videoEntity.isAdVideo() && !videoEntity.model.common().keepHidden && !hasEnterDetailNormal(videoEntity)) {
                    //  视频详情页，视频从借位变成正常，这里要还原视频的大小
                    mVideoView.setVisibility(View.VISIBLE);
                }
                hideVideoView();
            }


            // Order matters. The fragment is paused and marked not showing before the hide is
            // committed, and only then does the lifecycle pass back to the current tab fragment.
            if (mAdVideoDetailFragment != null) {
                mAdVideoDetailFragment.onPause();
                mAdVideoDetailFragment.setShowing(false);
                mAdVideoDetailFragment.hide();
                mFragmentManager = getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                mFragmentTransaction.hide(mAdVideoDetailFragment).commitAllowingStateLoss();

                performLifeState(mAdVideoDetailFragment, (FragmentState) getFragment(lastTag));
            }
            updateStatusBar();
        }
    }

    private void onDetailFragmentFinished(TabParamBuilder tabParamBuilder) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65624, this, tabParamBuilder) == null) {
            boolean animIn = true;
            if (tabParamBuilder.obj1 != null) {
                animIn = (boolean) tabParamBuilder.obj1;
            }
            boolean onlyHideVideo = false;
            if (tabParamBuilder.extraFirst != null) {
                onlyHideVideo = (boolean) tabParamBuilder.extraFirst;
            }
            final int followPosition = mPageTagList.indexOf("follow");

            boolean searchVideoViewMoved = mTabLayout.getSelectedTabPosition() == followPosition;
            searchVideoViewMoved = searchVideoViewMoved || (mVideoView != null && HkVideoView.isFloatingWindowMode());

            // Unlike the ad path, the dynamic tab also takes the animated return here.
            if (isInIndexTab() || isInDynamicTab() || mVideoView == null || HkVideoView.isFloatingWindowMode()) {
                // onlyHideVideo only hides the player. It skips the animation and leaves the
                // content layout as it is.
                if (onlyHideVideo) {
                    if (mVideoView != null)
                        mVideoView.setVisibility(View.GONE);
                } else {
                    if (animIn) {
                        int positions[] = (int[]) tabParamBuilder.obj;
                        getFragment(lastTag).startScaleAnim(R.anim.zoom_out);

                        AnimationHelper.runAnimationWithVisibility(this, R.anim.zoom_out, true, mTabLayout);

                        if (mVideoView != null) {
                            mVideoView.switchDetailLayout(false, positions, mContentLayout, null, searchVideoViewMoved);
                        }
                    } else {
                        bringTopBottomBarToFront();
                        mContentLayout.setVisibility(View.GONE);

                        if (searchVideoViewMoved) {
                            hideVideoView();
                        }
                    }
                }
            } else {
                mContentLayout.setVisibility(View.GONE);
                hideVideoView();
            }

            if (mVideoDetailFragment != null) {
                hideVideoDetailFragment();
                // The immersive guide appears 500 ms after the detail page closes, and only if a
                // detail fragment existed.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mGuideController != null) {
                            mGuideController.showImmersiveDetailGuide();
                        }
                    }
                }, 500L);
            }

            updateStatusBar();
            hide();
        }
    }

    private void hideVideoDetailFragment() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65609, this) == null) {
            mVideoDetailFragment.onPause();
            mVideoDetailFragment.setShowing(false);
            mFragmentManager = getSupportFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.hide(mVideoDetailFragment).commitAllowingStateLoss();

            performLifeState(mVideoDetailFragment, (FragmentState) getFragment(lastTag));
        }
    }

    /**
     * 首页 搜索框是否展示
     */
    public boolean isSearchBarShow() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048633, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // The gradual status bar applies only on the index and long video tabs. All other tabs
        // report false.
        if (isInIndexTab() || isInLongVideoTab()) {
            return isShowIndexStatusBarGradual;
        }
        return false;
    }

    private void jumpToAdDetail(final TabParamBuilder tabParamBuilder, boolean animIn) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65619, this, tabParamBuilder, animIn) == null) {
            mFragmentManager = getSupportFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();

            // On the jump side, obj is the entity, obj1 the int[] of positions and extraSecond a
            // Boolean. extraSecond is unboxed before the entity is checked, so it must hold a
            // Boolean.
            final AdVideoEntity videoEntity = (AdVideoEntity) tabParamBuilder.obj;
            final int[] positions = (int[]) tabParamBuilder.obj1;
            boolean mFromListPage = (boolean) tabParamBuilder.extraSecond;
            if (videoEntity == null || videoEntity.model == null) {
                return;
            }

            String landingUrl = AntiCkUtil.replaceAntiCkToken(videoEntity.model, videoEntity.getLandingUrl(mFromListPage));

            final AdExperiment adExperiment = videoEntity.model.experimentInfo();

            // With animIn, the work is posted back to this method with animIn false and a 0 ms
            // delay, so the detail switch runs on a later pass of the message queue. The setup
            // lines above run again on that pass.
            if (animIn) {
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpToAdDetail(tabParamBuilder, false);
                    }
                }, 0L);
            } else {
                if (mVideoView != null) {
                    mVideoView.switchDetailLayout(true, positions, mContentLayout, videoEntity);
                }
                mAdVideoDetailFragment = (AdVideoDetailFragment) mFragmentManager.findFragmentByTag("ad_detail");

                getFragment(lastTag).startScaleAnim(R.anim.zoom_in);
                AnimationHelper.runAnimationWithVisibility(this, R.anim.zoom_in, true, mTabLayout);

                // An existing "ad_detail" fragment is reused and re-initialised with the new
                // entity. A new one is added and receives the lifecycle from the current tab
                // fragment.
                if (mAdVideoDetailFragment != null) {
                    mFragmentTransaction.show(mAdVideoDetailFragment).commitAllowingStateLoss();
                    mAdVideoDetailFragment.initVideoView();
                    mAdVideoDetailFragment.setShowing(true);
                    mAdVideoDetailFragment.updateParams(videoEntity.url, videoEntity.vid, landingUrl, positions, adExperiment);
                    mAdVideoDetailFragment.resetVideoCallback();
                    mAdVideoDetailFragment.setVideoEntity(videoEntity, true);
                } else {
                    mAdVideoDetailFragment = AdVideoDetailFragment.newInstance(videoEntity.url, videoEntity.vid, landingUrl, positions, adExperiment);
                    mAdVideoDetailFragment.setVideoEntity(videoEntity, false);
                    mAdVideoDetailFragment.setShowing(true);
                    mFragmentTransaction.add(R.id.content_layout, mAdVideoDetailFragment, "ad_detail").commitAllowingStateLoss();
                    performLifeState((FragmentState) getFragment(lastTag), mAdVideoDetailFragment);
                }
                mAdVideoDetailFragment.onResume();

            }

            // The bars are brought to the front on a later pass of the queue, after the
            // transaction committed above has run, so they stay above the detail views.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    bringTopBottomBarToFront();
                }
            });

            updateStatusForDetail();
        }
    }

    private void updateStatusForDetail() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65651, this) == null) {
            if (NotchUtils.hasNotchInScreen(getApplicationContext())) {
                StatusBarUtils.applyStatusBarColorStyle(this.getWindow(), true, this.getResources().getColor(R.color.color_bg1), false);
            } else if (DeviceModelChecks.isSamsungGalaxyModel()) {
                HKStatusBarUtils.setFeedStatusBarType(this.getWindow(), 4);
            } else {
                HKStatusBarUtils.setFeedStatusBarType(this.getWindow(), 3);
            }
        }
    }

    private void jumpToDetail(final TabParamBuilder tabParamBuilder, boolean animIn) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65620, this, tabParamBuilder, animIn) == null) {
            mFragmentManager = getSupportFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();

            PictureInPictureUtils.clear();

            final VideoEntity videoEntity = (VideoEntity) tabParamBuilder.obj;
            int[] tmpPositions = (int[]) tabParamBuilder.obj1;
            if (tmpPositions != null) {
                try {
                    // The positions are copied, so later writes by the caller to its array do not
                    // reach the detail page.
                    tmpPositions = tmpPositions.clone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            final int[] positions = tmpPositions;
            final int followPosition = mPageTagList.indexOf("follow");

            // If there is no "follow" tab, indexOf gives -1, which never equals a tab index, so
            // preTab becomes "index".
            if (getCurrentTabIndex() == followPosition) {
                videoEntity.videoStatisticsEntity.preTab = "follow";
            } else {
                videoEntity.videoStatisticsEntity.preTab = "index";
            }

            videoEntity.videoStatisticsEntity.type = "detail";
            videoEntity.videoStatisticsEntity.tab = "detail";
            if (mVideoView != null) {
                // The tag is taken from whatever the shared player currently holds. Without a
                // player, only null values are replaced with empty strings, and existing values
                // are kept.
                videoEntity.videoStatisticsEntity.preTag = mVideoView.getVideoEntity().contentTag;
                videoEntity.contentTag = mVideoView.getVideoEntity().contentTag;
            } else {
                if (videoEntity.videoStatisticsEntity.preTag == null) {
                    videoEntity.videoStatisticsEntity.preTag = "";
                }
                if (videoEntity.contentTag == null) {
                    videoEntity.contentTag = "";
                }
            }

            // Same two-pass pattern as the ad jump. The statistics fields above are simply written
            // twice with the same values.
            if (animIn) {
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        jumpToDetail(tabParamBuilder, false);
                    }
                }, 0L);
            } else {
                // The player is created if it is missing, so the switchDetailLayout call below
                // always has a view to move.
                if (mVideoView == null) {
                    mVideoView = createHkVideoView();
                }
                mVideoDetailFragment = (VideoDetailFragment) mFragmentManager.findFragmentByTag("detail");

                getFragment(lastTag).startScaleAnim(R.anim.zoom_in);
                AnimationHelper.runAnimationWithVisibility(this, R.anim.zoom_in, true, mTabLayout);

                if (mVideoDetailFragment != null) {
                    mFragmentTransaction.show(mVideoDetailFragment).commitAllowingStateLoss();
                    mVideoDetailFragment.setShowing(true);
                    mVideoDetailFragment.playEntityAtPosition(videoEntity, positions);
                    mVideoDetailFragment.bindVideoViewCallbacks();
                } else {
                    mVideoDetailFragment = VideoDetailFragment.newInstance(videoEntity, positions);
                    mVideoDetailFragment.setShowing(true);
                    mFragmentTransaction.add(R.id.content_layout, mVideoDetailFragment, "detail").commitAllowingStateLoss();
                    performLifeState((FragmentState) getFragment(lastTag), mVideoDetailFragment);
                }

                // Here the player is moved after the fragment is shown. The ad path moves it
                // before.
                if (mVideoView != null) {
                    mVideoView.switchDetailLayout(true, positions, mContentLayout, videoEntity, false);
                }


                mVideoDetailFragment.onResume();

            }
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    bringTopBottomBarToFront();
                }
            });

            // The "feed_collect" guide must stay above the detail page.
            if (homeGuideView != null && "feed_collect".equals(homeGuideView.getGuidType())) {
                homeGuideView.bringToFront();
            }
            updateStatusForDetail();
            IndexAct.feedVisible = false;
        }
    }

    /**
     * This builds the detail fragment ahead of time. It is added, resumed and then hidden at once,
     * with zeroed positions. It runs only when no detail fragment exists and the entity is
     * non-null, and any exception leaves it unbuilt without notice.
     */
    public void clickFullscreenRecommendCreateDetailFragment(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048581, this, videoEntity) == null) {
            if (mVideoDetailFragment == null && videoEntity != null) {
                try {
                    final int[] positions = new int[2];
                    mVideoDetailFragment = VideoDetailFragment.newInstance(videoEntity, positions);
                    mVideoDetailFragment.setShowing(false);
                    mFragmentManager = getSupportFragmentManager();
                    mFragmentTransaction = mFragmentManager.beginTransaction();
                    mFragmentTransaction.add(R.id.content_layout, mVideoDetailFragment, "detail").commitAllowingStateLoss();
                    performLifeState((FragmentState) getFragment(lastTag), mVideoDetailFragment);
                    mVideoDetailFragment.onResume();

                    hideVideoDetailFragment();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The player entity's tab is set back to the current tab and its "pre" fields are cleared.
     * Without a player entity, nothing changes.
     */
    final void finishDetailVideoLog() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65598, this) == null) {
            VideoEntity videoEntity = null;
            if (mVideoView != null) {
                videoEntity = mVideoView.getVideoEntity();
            }

            if (videoEntity == null) {
                return;
            }
            int followPosition = mPageTagList.indexOf("follow");

            if (getCurrentTabIndex() == followPosition) {
                videoEntity.videoStatisticsEntity.tab = "follow";
            } else {
                videoEntity.videoStatisticsEntity.tab = "index";
            }
            videoEntity.videoStatisticsEntity.preTab = "";
            videoEntity.videoStatisticsEntity.preTag = "";
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048585, this, keyEvent);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Only the DOWN of the back key is handled here, and it is always consumed. Every other
        // key event, including the back UP, goes to the default dispatch.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (OrientationManager.getInstance().isFullScreen()) {
                OrientationManager.getInstance().setType(OrientationManager.TYPE_LANDSCAPE);
            }
            if (mGuideController != null) {
                mGuideController.dismissImmersiveGuide();
            }

            if (mVideoView != null) {
                // The player gets the back press first, then any registered back handler. Only
                // when neither takes it does the exit logic run.
                if (mVideoView.handleBackPressed() || mVideoView.checkFullScreenAd()) {
                    return true;
                }
            }

            if (BackPressHelper.onBackPressed(this)) {
                return true;
            }

            // In floating-window or picture-in-picture mode, back sends the task to the launcher
            // instead of finishing, so the small player stays alive.
            if (HkVideoView.isFloatingWindowMode() || PictureInPictureUtils.isPipShowing()) {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(home);
            } else {
                BackPopupHelper.incrementDismissCount();
                if (this.isBack()) {
                    BackPopupHelper.showBackDialog(mContext, new BackPopupHelper.ShowBackDialogListener() {

                        @Override
                        public void handleBack() {
                            HomeActivity.this.handleBack();
                        }

                        @Override
                        public void handleExit(final Context context) {
                            HomeActivity.this.handleExit(context);
                        }

                    });
                    // The press time is stored only when the dialog is shown. A second back within
                    // 2000 ms then skips the dialog and calls handleExit directly.
                    updatePrevPressedTime(System.currentTimeMillis());
                } else {
                    handleExit(this);
                }
            }
            return true;
        } else {
            return super.dispatchKeyEvent(keyEvent);
        }
    }

    private void sendBackClickLog() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65632, this) == null) {
            final List<Map.Entry<String, String>> values = new ArrayList<Map.Entry<String, String>>();
            // The counter is static, so it counts for the whole process. It is raised before
            // logging, so the first log sends num 1.
            sClickBackTimes++;
            values.add(new AbstractMap.SimpleEntry<String, String>("num", String.valueOf(sClickBackTimes)));
            KPILog.sendClickLog("first_back", "", "index", "recommend", null, null, null, values);
        }
    }

    /**
     * 点击返回键按钮处理方法
     */
    final void handleBack() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65603, this) == null) {
            sendBackClickLog();
            // 跳转首页频道逻辑
            if(!isInIndexTab()) {//非推荐
                resetToIndexTab();
            }else {
                indexRefresh();
            }
        }
    }

    /**
     * Network state, the jump target and the notification are handled before finish(), while the
     * activity is still alive.
     */
    final void handleExit(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65604, this, context) == null) {
            NetStateHelper.resetData();
            BackToComeView2.jumpToTarget(context);
            cancelUpdateNotification();
            finish();
        }
    }

    public void updatePrevPressedTime(long pressedTime) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeJ(1048688, this, pressedTime) == null) {
            prevPressedTime = pressedTime;
        }
    }

    public long getPrevPressedTime() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048602, this);
            if (result != null) {
                return result.longValue;
            }
        }
        return prevPressedTime;
    }

    public boolean isBack() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048622, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // True when more than 2000 ms have passed since the last recorded back press. Because
        // prevPressedTime starts at 0, the first press is always true. For example, presses at t
        // and t+1500 give false, so the second one exits at once.
        return System.currentTimeMillis() - prevPressedTime > 2000;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(1048586, this, ev);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Every touch is recorded before anything else can consume it, so the collector must be
        // set before the first touch arrives.
        mAdTouchInfoCollector.recordTouch(ev);
        if (StartTimeTracker.isEnabled()) {
            // hotstart&coldstart
            StartTimeTracker.setEnabled(false);
            DisplayMetrics dm = getResources().getDisplayMetrics();

            String where = "";
            // The bottom-bar test measures from the display height. For example, with a height of
            // 2000 px, a bar of 150 and y 1900, 100 <= 150 gives "bottombar".
            if (ev.getY() <= mTopBarContainer.getHeight()) {
                where = "topbar";
            } else if (dm.heightPixels - ev.getY() <= getBottomBarHeight()) {
                where = "bottombar";
            } else {
                where = "middle";
            }

            String type = "";
            if (StartTimeTracker.isHotStart()) {
                type = "hot";
            } else {
                type = "cold";
            }

            KPILog.sendLaunchFirstClickTimeLog((StartTimeTracker.getStartDelay(System.currentTimeMillis())), type, where);
        }

        // While the detail page shows and the window is not fullscreen, the detail fragment sees
        // each touch first. If it takes a non-UP event, the event stops here. If it takes the UP,
        // the UP is turned into CANCEL and still dispatched, so the views below end their gesture
        // without firing a click.
        if (isDetailShow() && (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            if (mVideoDetailFragment.handleTouchEvent(ev)) {
                if (ev.getActionMasked() != MotionEvent.ACTION_UP) {
                    return true;
                } else {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
            }
        }

        // Exceptions of these two types from child dispatch are dropped, and the event is reported
        // as not handled.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }

    private void cancelUpdateNotification() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65588, this) == null) {
            final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(100);
        }
    }

    @Override
    public void onStart() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048663, this) == null) {
            super.onStart();

            PopupDialogHelper.handleActivityExt(mContext, getIntent());

            // In picture-in-picture the player is left alone, unless the app is also in
            // multi-window mode.
            if (!PictureInPictureUtils.isInPipMode(this) || isInMultiWindowMode()) {
                resumeVideoView();
            }
        }
    }

    @Override
    public void onStop() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048664, this) == null) {
            super.onStop();

            // Like onStart, picture-in-picture keeps playing after stop unless in multi-window
            // mode.
            if (!PictureInPictureUtils.isInPipMode(this) || isInMultiWindowMode()) {
                pauseVideoView();
            }

            // Once set, this flag is never cleared in this class.
            isStop = true;

            PictureInPictureUtils.pipStarting = false;
        }
    }

}
