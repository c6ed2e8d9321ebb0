package com.baidu.haokan.app.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.baidu.haokan.act.BaseActFragmentActivity;
import com.baidu.haokan.ad.detail.AdVideoDetailFragment;
import com.baidu.haokan.app.context.ImageSaver;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.home.HomeGuideView;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailFragment;
import com.baidu.haokan.app.feature.downloader.preload.PreLoadConfig;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.controller.GoldController;
import com.baidu.haokan.app.hkvideoplayer.controller.HotCommentController;
import com.baidu.haokan.app.hkvideoplayer.controller.ScreenshotController;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.FaceModelLoader;
import com.baidu.haokan.app.hkvideoplayer.ClickRecord;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.HotCommentPlayerListener;
import com.baidu.haokan.fragment.FragmentState;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.newhaokan.view.feeling.views.FeelingImageShareView;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.utils.HKStatusBarUtils;
import com.baidu.haokan.utils.PreInitUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.debugtools.StrategyDebugController;
import com.baidu.haokan.floating.FloatingManager;
import com.baidu.haokan.newhaokan.bbq.lifecycle.LifecycleReceiverOwner;
import com.baidu.mobads.MobadsPermissionSettings;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.rm.utils.PermissionUtils;
import com.baidu.rm.utils.NotchUtils;
import com.google.android.material.tabs.TabLayout;
import com.baidu.haokan.ad.topview.TopViewAdManager;
import com.lorvidor.elvetor.R;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActFragmentActivity implements LifecycleReceiverOwner {

    public FrameLayout mTopBarContainer;
    public ImageView mTopBarBg;

    public HkVideoView mVideoView;
    public GoldController mGoldController;
    public HotCommentController mHotCommentController;
    public Callback2 mUpdateCurrentVidListener;
    public com.baidu.haokan.debugtools.StrategyDebugController mStrategyDebugViewController;
    public HomeGuideView mGuideController;
    public ViewGroup mRootView;
    public TabLayout mTabLayout;
    public FrameLayout mBottomBarContainer;

    public ConstraintLayout mTopBarLayout;

    public boolean isResume;
    public long onStopTime = -1;

    public String lastTag;
    public FrameLayout mTopStatusBar;
    public boolean isShowIndexStatusBarGradual;
    public boolean isLastFullscreenAd; // 上一次是否全屏广告
    public boolean isFullScreenAdPlaying;
    public VideoDetailFragment mVideoDetailFragment;
    public AdVideoDetailFragment mAdVideoDetailFragment;
    public ArrayList<String> mPageTagList;
    public HkBaseVideoView.HotCommentListener mHotCommentOperationListener;

    public interface Callback2 {
        void onCurrentVidUpdate();
    }

    private void registerActivity() {
        List<Integer> tasks = new ArrayList<>();
        tasks.add(225);
        tasks.add(96);
        tasks.add(22);
        FloatingManager.getInstance().attachForTasks(this, tasks);
    }

    private boolean isVideoFullScreen() {
        return mVideoView != null && mVideoView.isFullscreen();
    }

    @Override
    public void onPause() {
        super.onPause();

        TopViewAdManager.sTopViewEnabled = true; //设置开屏广告可以开启

        isResume = false;

        // Drops any pending 1001 message so it is not handled while paused.
        getHandler().removeMessages(1001);

        onStopTime = System.currentTimeMillis();

        // Only one target gets onFragmentPause: the video detail, else the ad detail, else the
        // current tab fragment. The tab fragment must implement FragmentState or the cast throws.
        if (isDetailShow()) {
            if (mVideoDetailFragment != null) {
                mVideoDetailFragment.onFragmentPause();
            }
        } else if (isAdDetailShow()) {
            if (mAdVideoDetailFragment != null) {
                mAdVideoDetailFragment.onFragmentPause();
            }
        } else if (getFragment(lastTag) != null) {
            ((FragmentState) getFragment(lastTag)).onFragmentPause();
        }

        // Playback keeps running in multi-window mode or when pause-on-leave is off.
        if (PictureInPictureUtils.isPauseOnLeaveEnabled(this) && !isInMultiWindowMode()) {
            pauseVideoView();
        }
        hinddenHomeGuideForType("mv");
        // 首页引导弹框在这里移除底层视频监听
        if (mGuideController != null) {
            mGuideController.removeVideoListeners();
        }
        FloatingManager.getInstance().onPause(this);
        VideoSchemeTracker.reportExitAsync();
    }

    /**
     * Pause runs before resume so the outgoing fragment stops first. A null on either side is
     * skipped.
     */
    final void performLifeState(FragmentState fragmentFrom, FragmentState fragmentTo) {
        if (fragmentFrom != null) {
            fragmentFrom.onFragmentPause();
        }
        if (fragmentTo != null) {
            fragmentTo.onFragmentResume();
        }
    }

    public void setVideoviewTabIndex(String vtab) {
        if (mVideoView == null) {
            return;
        }
        // Only "index" turns recommendations on. Unknown tabs leave the setting unchanged. vtab
        // must be non-null, since a switch on a null String throws NullPointerException.
        switch (vtab) {
            case "index":
                mVideoView.setRecommendEnable(true);
                break;
            case "my":
                mVideoView.setRecommendEnable(false);
                break;
            case "live":
                mVideoView.setRecommendEnable(false);
                break;
            case "mini_video":
                mVideoView.setRecommendEnable(false);
                break;
            case "follow":
                mVideoView.setRecommendEnable(false);
                break;
            default:
                break;

        }
    }

    public HkVideoView getHkVideoView() {
        return mVideoView;
    }

    /**
     * 释放全屏广告
     */
    public boolean releaseFullscreenAdVideoView() {
        // The flag is always cleared once set. The view is hidden and dropped, and true returned,
        // only when top view is enabled. mVideoView must be non-null at that point.
        if (isLastFullscreenAd) {
            if (PreLoadConfig.isTopViewEnabled()) {
                mVideoView.hideVideoView();
                mVideoView = null;
                isLastFullscreenAd = false;
                return true;
            }
            isLastFullscreenAd = false;
        }
        return false;
    }

    public HkVideoView createHkVideoView() {
        return createHkVideoView(null);
    }

    public HkVideoView createHkVideoView(VideoEntity vid) {
        return createHkVideoView(vid, false);
    }

    /**
     * Builds the video view only while mVideoView is null; otherwise the existing view is returned
     * and vid and isFullscreenAd are ignored.
     */
    public HkVideoView createHkVideoView(VideoEntity vid, boolean isFullscreenAd) {
        if (mVideoView == null) {
            CommonUtil.logInStackTrace(HkVideoManager.LOG_TAG);
            // Height defaults to the feed item height. Portrait live and small feed videos replace
            // it, so the view matches the item it plays over.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.getFeedItemHeight());
            if (VideoTypeUtils.isAutoPlayPortraitLive(vid)) {
                params.height = ViewUtils.getFeedPortraitLiveItemHeight(mContext);
            } else if (VideoTypeUtils.isFeedSmallVideo(vid)) {
                params.height = ViewUtils.getFeedSmallVideoItemHeight(mContext, vid);
            }

            mVideoView = new HkVideoView(this, isFullscreenAd);
            if (HkVideoView.isHiddenOnCreate()) {
                mVideoView.setVisibility(View.GONE);
            }
            if (isFullscreenAd) {
                initSplashAdVideo(params);
            }
            mVideoView.setLayoutParams(params);
            // 由于视频view和top栏等的层级的不同，使用index作为层级的标识；
            mRootView.addView(mVideoView, 3);

            // Both controllers are added into mVideoView, so they must run after it is assigned
            // above.
            initGoldController();
            initHotCommentController();

            mVideoView.setLoadingListener(new HkVideoView.LoadingListener() {
                @Override
                public void onPlayerLoading(String path) {
                }

                @Override
                public void onPlayerPlaying(boolean isPlayByLocal, String path) {
                    FloatingManager.getInstance().updateVideoView(HomeActivity.this, mVideoView);
                }
            });
            mVideoView.setHideVideoViewListener(new HkVideoView.HideVideoViewListener() {
                @Override
                public void onHide() {
                    if (mVideoView != null) {
                        mVideoView.recoverDefaultState();
                        mVideoView.mHotCommentController.hideReplyCommentDetail();
                    }
                    if (releaseFullscreenAdVideoView()) {
                        mRootView.removeView(mVideoView);
                        if (mGuideController != null) {
                            mRootView.removeView(mGuideController);
                            // Removing and re-adding the guide puts it last, above the other
                            // children; the bottom bar is then raised above the guide.
                            mRootView.addView(mGuideController);
                        }
                        mBottomBarContainer.bringToFront();
                        mVideoView = null;
                    }
                }
            });
            mVideoView.setmHotCommentListener(mHotCommentOperationListener);
            initDebugViewController();
            FaceModelLoader.bindFirstDisplayListener(mVideoView);
        }
        return mVideoView;
    }

    public void initGoldController() {
        // Built only while mGoldController is null, so it is added to whichever video view exists
        // at the first call.
        if (mGoldController == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.getFeedItemHeight());
            mGoldController = new GoldController(this);
            mGoldController.setLayoutParams(params);
            mGoldController.setPlayerInfo(mVideoView);

            mGoldController.hide();
            mVideoView.addView(mGoldController);
        }
    }

    public void initHotCommentController() {
        // Created once, like the gold controller. The hot-comment listener is made here too, so it
        // stays null until the first video view is built.
        if (mHotCommentController == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mHotCommentController = new HotCommentController(this);
            mHotCommentController.setLayoutParams(params);
            mHotCommentController.setVideoPlayer(mVideoView);

            mVideoView.addView(mHotCommentController);
            mHotCommentOperationListener = new HotCommentPlayerListener(mHotCommentController);
        }
    }


    public void initDebugViewController() {
        // The debug controller keeps the video view from its first creation. The listener is set
        // again on every call where a view exists.
        if (mStrategyDebugViewController == null) {
            mStrategyDebugViewController = new StrategyDebugController(this, mVideoView);
        }
        if (mVideoView != null) {
            mVideoView.setStrategyDebugListener(mStrategyDebugViewController);
        }
    }

    public GoldController getGoldController() {
        return mGoldController;
    }

    public HotCommentController getmHotCommentController() {
        return mHotCommentController;
    }

    public void hideVideoView() {
        // The view is hidden only if currently visible. The guide types are hidden either way.
        if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE) {
            mVideoView.hideVideoView();
        }
        hinddenHomeGuideForType("feed_collect", "feed_attention");
    }

    public boolean isVideoViewShowing() {
        return mVideoView != null && mVideoView.getVisibility() == View.VISIBLE;
    }

    public void resumeVideoView() {
        if (mVideoView != null) {
            mVideoView.resumePlay();
            // 更新indexfragment当前的播放视频位置
            if (mUpdateCurrentVidListener != null) {
                mUpdateCurrentVidListener.onCurrentVidUpdate();
            }
        }
    }

    public void setUpdateCurrentVidListener(Callback2 listener) {
        mUpdateCurrentVidListener = listener;
    }

    public void pauseVideoView() {
        if (mVideoView != null) {
            mVideoView.pausePlay();
        }
    }

    public void bringTopBottomBarToFront() {
        // Each bringToFront moves its view to the top, so the bottom bar, raised last, ends above
        // the guide and the top bar.
        mTopBarLayout.bringToFront();
        if (mGuideController != null) {
            mGuideController.bringToFront();
        }
        mBottomBarContainer.bringToFront();
    }

    public void showTopBarChild(View child) {
        internalShowTopBarChild(mTopBarContainer, child);
    }

    private void internalShowTopBarChild(FrameLayout containerView, View child) {
        if (child == null) {
            return;
        }
        containerView.setVisibility(View.VISIBLE);

        // Every other child is hidden, so at most one top-bar child is visible after this.
        for (int i = 0; i < containerView.getChildCount(); i++) {
            View view = containerView.getChildAt(i);
            if (view == child) {
                continue;
            }
            if (view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }

        // A child already in the container is only shown; a new one is added.
        int index = containerView.indexOfChild(child);
        if (index != -1) {
            containerView.getChildAt(index).setVisibility(View.VISIBLE);
        } else {
            containerView.addView(child);
        }

        // The tag marks padding as applied, so the status-bar height is added once. With a 72px
        // status bar and 0 top padding, padding becomes 72 and stays there on later calls.
        if (containerView.getTag() == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = ScreenManager.get().getStatusBarHeight();
            containerView.setPadding(containerView.getPaddingLeft(), containerView.getPaddingTop() + statusBarHeight, containerView.getPaddingRight(), containerView.getPaddingBottom());
            containerView.setTag(true);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mTopStatusBar.setVisibility(View.GONE);
        }
    }

    public void hideTopBarChild(View child) {
        if (child == null) {
            return;
        }

        // The child is hidden, not removed, so a later show reuses it. A child not in the
        // container is ignored.
        int index = mTopBarContainer.indexOfChild(child);
        if (index != -1) {
            mTopBarContainer.getChildAt(index).setVisibility(View.GONE);
        }
    }

    public void startVideo(final VideoEntity entity, final SerialSwitcher.SerialSwitchListener switchListener) {
        if (entity == null) {
            return;
        }
        HkVideoView videoView = getHkVideoView();
        // The view is created lazily on first play.
        if (null == videoView) {
            videoView = createHkVideoView();
        }
        // The click time is recorded before playback starts.
        ClickRecord.getInstance().save(entity.vid, System.currentTimeMillis());
        videoView.playVideo(entity, switchListener);
        videoView.setEntityVid(entity.vid);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == ScreenshotController.writePermissionRequestCode) {
            boolean allow = PermissionUtils.verifyPermissions(grantResults);
            if (allow) {
                if (getHkVideoView() != null && getHkVideoView().screenshotController != null) {
                    getHkVideoView().screenshotController.captureAndShow();
                }
            } else {
                DialogUtils.showPermissionDialog(mContext);
            }
        } else if (requestCode == 101) {
            // The same result is applied to all four ad permissions; there is no per-permission
            // choice.
            PreInitUtil.resetImei();
            boolean allow = PermissionUtils.verifyPermissions(grantResults);
            MobadsPermissionSettings.setPermissionReadDeviceID(allow);
            MobadsPermissionSettings.setPermissionLocation(allow);
            MobadsPermissionSettings.setPermissionAppList(allow);
            MobadsPermissionSettings.setPermissionStorage(allow);
        } else if (requestCode == 1002) {
            boolean allow = PermissionUtils.verifyPermissions(grantResults);
            // Saving needs both the grant and a non-empty last picture url.
            if (allow && !TextUtils.isEmpty(FeelingImageShareView.getLastPicUrl())) {
                ImageSaver.saveImage(this, FeelingImageShareView.getLastPicUrl(), 2);
            }
        } else {
            // Codes not handled here go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public FrameLayout getTopBar() {
        return mTopBarContainer;
    }

    public ImageView getTopBarThemeBg() {
        return mTopBarBg;
    }

    final void updateStatusBar() {
        // The status bar is left untouched while a full-screen ad plays.
        if (isFullScreenAdPlaying) {
            return;
        }
        // indexOf returns -1 for a missing tag. getSelectedTabPosition also returns -1 with no
        // selection, so a missing tag matches a tab bar with nothing selected.
        int index = mPageTagList.indexOf("index");
        int longIndex = mPageTagList.indexOf("long_video");
        int vlogIndex = mPageTagList.indexOf("vlog");
        int dynamicIndex = mPageTagList.indexOf("dynamic");
        // The dynamic tab keeps its current status bar while a detail page shows.
        if (isDetailShow() && mTabLayout.getSelectedTabPosition() == dynamicIndex) {
            return;
        }
        // The index and long-video tabs share one status bar style. The detail page takes priority
        // over the immersive style.
        if (mTabLayout.getSelectedTabPosition() == index
                || mTabLayout.getSelectedTabPosition() == longIndex) {
            if (isDetailShow()) {
                if (NotchUtils.hasNotchInScreen(getApplicationContext())) {
                    StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg1), false);
                } else {
                    HKStatusBarUtils.setFeedStatusBarType(getWindow(), 3);
                }
            } else if (isImmersiveStyle()) {
                StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.immersive_statusbar_color), false);
            } else {
                HKStatusBarUtils.setFeedStatusBarType(getWindow(), 5, isSearchBarShow());
            }
        } else if (mTabLayout.getSelectedTabPosition() == vlogIndex) {
            StatusBarUtils.setSystemUiFlags(getWindow(), true, true, false);
        } else {
            if (isDetailShow()) {
                HKStatusBarUtils.setFeedStatusBarType(getWindow(), 3);
            } else {
                StatusBarUtils.applyStatusBarColorStyle(getWindow(), true, getResources().getColor(R.color.color_bg1), false);
            }
        }
    }

    public void setShowIndexStatusBarGradual(boolean isInit, IndexBaseAct indexTypeFragment) {
        // Full screen is taken from the video view, and counts as false when there is none.
        setShowIndexStatusBarGradual(isInit, indexTypeFragment, mVideoView == null ? false : mVideoView.isFullscreen());
    }

    public void setShowIndexStatusBarGradual(boolean isInit, IndexBaseAct indexTypeFragment, boolean isFullScreen) {
        // Only the current index fragment may change the status bar; calls from others are
        // ignored.
        if (!isCurrentIndexBaseFragment(indexTypeFragment)) {
            return;
        }
        isShowIndexStatusBarGradual = isInit;
        if (isFullScreen) {
            HKStatusBarUtils.setFeedStatusBarType(getWindow(), 3, isInit);
        } else {
            HKStatusBarUtils.setFeedStatusBarType(getWindow(), 5, isInit);
        }
    }

    public boolean isShowIndexStatusBarGradual() {
        return isShowIndexStatusBarGradual;
    }
}
