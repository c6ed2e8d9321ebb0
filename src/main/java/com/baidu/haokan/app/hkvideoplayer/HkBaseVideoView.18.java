package com.baidu.haokan.app.hkvideoplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.ad.video.AdVideoCallbacks;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.comment.feature.fullscreen.FullScreenCommentListDialog;
import com.baidu.haokan.app.feature.commend.CommendDrawer;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.land.VerticalViewPager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.controller.LongPressController;
import com.baidu.haokan.app.hkvideoplayer.controller.PlayAfterMaskController;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullScreenSlideViewPagerAdapter;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullScreenViewPagerChangeListener;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullGoodsTipView;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.haokan.app.hkvideoplayer.speed.SpeedSettings;
import com.baidu.haokan.app.hkvideoplayer.state.FlagHolder;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.LottieViewHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.shorttolong.ShortToLongFullScreenView;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HkBaseVideoView extends HkVideoPlayer
        implements
        View.OnClickListener,
        View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener, AutoPlayCountDownViewManager.AutoPlayListener,
        VideoAdController.AdShowListener,
        PlayerView, FullPlayerCallbacks, VideoAuthorInfoView.AuthorInfoListener{

    public LottieAnimationView playLottieView;
    public ViewGroup bottomContainer2;
    public ViewGroup topContainer;
    public LottieAnimationView bottomAnimView;
    public TextView clarityText;
    public RelativeLayout adLayout;
    public View backgroundView;
    public FullScreenCommentListDialog commentDialog;
    public LottieAnimationView bottomLottieView;
    public boolean hasStarted;
    public boolean tipShown = false;
    public int pendingIndex = -1;

    public PlayAfterMaskController playAfterMaskController;

    public AutoPlayCountDownViewManager autoPlayCountDownManager;
    public VerticalViewPager mViewPager;
    public FullScreenViewPagerChangeListener fullScreenPageListener;
    public FullScreenSlideViewPagerAdapter fullScreenAdapter;

    public boolean tryShowAutoPlay(VideoEntity videoEntity, int availableSecond, AutoPlayCountDownViewManager.AutoPlayListener listener2) {
        if (YoungModeManager.getInstance().isYoungMode()) {
            return false;
        }
        if (VideoPlayerUtils.isSmallPlayerShowing()) {
            return false;
        }

        if (commentDialog != null && commentDialog.isShow()) {
            return false;
        }
        // The manager is created before the fullscreen scroll check. It therefore exists even when
        // that check returns false, and isAutoPlayAvailable stays false until the first call gets
        // this far.
        if (autoPlayCountDownManager == null) {
            autoPlayCountDownManager = new AutoPlayCountDownViewManager();
        }

        if (isFullscreen() && fullScreenPageListener != null && fullScreenPageListener.getScrollY() != 0) {
            return false;
        }

        // && binds tighter than ||, so this reads (status == -1 && mType == 1) || mType == 0. For
        // any other type nothing is shown, yet the method still returns true.
        if (mVideoEntity.status == -1 && mType == 1
                || mType == 0) {
            if (!isFullscreen()) {
                autoPlayCountDownManager.show(this, videoEntity, availableSecond, listener2);
            } else {
                playNextVideo();
            }
        }

        return true;
    }

    public Runnable delayedRunnable = new Runnable() {
        @Override
        public void run() {
            // This cast assumes the UI controller is a FullScreenUIController. Any other
            // controller type throws ClassCastException.
            if (mUiController == null) return;
            ((FullScreenUIController) mUiController).displayTip();
        }
    };
    /**
     * Outside fullscreen this is always true. In fullscreen, type 2 gives false, type 3 gives
     * true, and type 1 gives false on Wi-Fi and true otherwise. Any other type falls through to
     * true.
     */
    private boolean shouldContinueAutoPlay() {
        if (!isFullscreen()) {
            return true;
        }
        if (isFullscreen() && Preference.getContinualAutoplayType() == 2) {
            return false;
        }

        if (isFullscreen() && Preference.getContinualAutoplayType() == 3) {
            return true;
        }

        if (isFullscreen() && Preference.getContinualAutoplayType() == 1 && NetworkMonitor.getInstance().isWifiConnected()) {
            return false;
        }

        if (isFullscreen() && Preference.getContinualAutoplayType() == 1 && !NetworkMonitor.getInstance().isWifiConnected()) {
            return true;
        }

        return true;
    }

    public void playNextVideo() {
        if (mViewPager == null || fullScreenAdapter == null || fullScreenAdapter.getAllData() == null){
            resetPlayerState();
            return;
        }
        // This checks whether the current page is the last one. With 3 items and current item 2, 3
        // > 2, so the player resets. An empty list (size 0, current 0) also resets, because 1 >
        // -1.
        if (mViewPager.getCurrentItem() + 1 > fullScreenAdapter.getAllData().size() - 1){
            resetPlayerState();
            return;
        }
        // When auto-play should not continue, resources are released, but the pager still advances
        // to the next page.
        if (!shouldContinueAutoPlay()) {
            releaseResources();
        }
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
    }

    /**
     * This uses the same last-page bound as playNextVideo. At the end it does nothing instead of
     * resetting, and the continual-autoplay setting is not consulted.
     */
    public void slideToNextVideo() {
        if (mViewPager == null || fullScreenAdapter == null || fullScreenAdapter.getAllData() == null){
            return;
        }
        if (mViewPager.getCurrentItem() + 1 > fullScreenAdapter.getAllData().size() - 1){
            return;
        }
        mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
    }



    /**
     * This is true only when in fullscreen and the FlagHolder flag is disabled.
     */
    public boolean isFullscreenAllowed() {
        return isFullscreen() && !FlagHolder.getInstance().isEnabled();
    }

    public boolean isAutoPlayAvailable(VideoEntity videoEntity) {
        return autoPlayCountDownManager == null ? false : autoPlayCountDownManager.isAvailable(videoEntity);
    }

    public boolean isAutoPlayShowing() {
        return (autoPlayCountDownManager != null && autoPlayCountDownManager.isShowing()) ? true : false;
    }

    public boolean isPlayAfterMaskShowing() {
        return (playAfterMaskController != null && playAfterMaskController.isShowing()) ? true : false;
    }
    /**
     * The mask is hidden by starting its countdown, not by hiding it directly.
     */
    public void hidePlayAfterMask() {
        if (null != playAfterMaskController) {
            playAfterMaskController.startCountDown();
        }
    }

    /**
     * Both countdowns are reset, and each may be absent.
     */
    public void cancelAutoPlay() {
        if (autoPlayCountDownManager != null) {
            autoPlayCountDownManager.reset();
        }
        if (playAfterMaskController != null) {
            playAfterMaskController.resetCountDown();
        }
    }

    /**
     * Until a manager has been created, the state reads as DISMISSED.
     */
    public AutoPlayCountDownViewManager.State getAutoPlayCountDownState() {
        return autoPlayCountDownManager == null ? AutoPlayCountDownViewManager.State.DISMISSED : autoPlayCountDownManager.getState();
    }

    @Override
    public void onPrepareStart() {
        // Starting to prepare a video dismisses any auto-play countdown still on screen.
        if (autoPlayCountDownManager != null) {
            autoPlayCountDownManager.dismiss();
        }
    }

    @Override
    public void onVideoClick(VideoEntity videoEntity) {
        KPILog.sendClickLog("full_relate_play", "", mVideoEntity.videoStatisticsEntity.tab, mVideoEntity.contentTag);
        if (mType == 1 || mType == 3) {
            if (this.fullScreenPageListener == null || null == mViewPager) {
                return;
            }

            int currentIndex = this.fullScreenPageListener.getCurrentPosition();
            int nextIndex = currentIndex + 1;
            // The adapter data is copied, so the list is not changed in place. The clicked video
            // goes right after the current position. With 3 items and current position 2,
            // nextIndex is 3 and the video is appended.
            ArrayList<VideoEntity> allData = new ArrayList<>();
            allData.addAll(fullScreenAdapter.getAllData());
            if (nextIndex >= allData.size()) {
                allData.add(videoEntity);
            } else {
                allData.add(nextIndex, videoEntity);
            }

            setVideoList(allData, nextIndex, false);
        } else if (mType == 0 || mType == 2) {
            if (videoEntity == null || mVideoEntity == null) {
                return;
            }
            // hasCommendList is only ever set to true here, so an earlier true value is kept.
            if (!hasCommendList) {
                setToBackDetail(true);
            }
            commendClosed = true;
            VideoDBEntity videoDBEntity = new VideoDBEntity(videoEntity);
            videoDBEntity.tplName = mVideoEntity.tplName;
            TabParamBuilder  param = new TabParamBuilder();
            param.setType(24003);
            param.obj = videoDBEntity;
            param.obj1 = mVideoEntity.itemPosition;
            EventBus.getDefault().post(param);
            // The player switch runs 200 ms after the event is posted, on this view's message
            // queue.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    switchPlayerTypeLand();

                }
            }, 200);

        }
    }

    @Override
    public void onProgress(CommendDrawer commendDrawer, float progress) {
        // Alpha falls as the drawer opens. Progress 0 leaves the widgets fully opaque, 1 makes
        // them transparent, and 0.25 gives 0.75.
        if (bottomAnimView != null) {
            bottomAnimView.setAlpha(1.0f - progress);
        }

        if (bottomContainer2 != null) {
            bottomContainer2.setAlpha(1.0f - progress);
        }
    }

    @Override
    public void onOpened(CommendDrawer commendDrawer) {
        KPILog.sendClickLog("full_call_relate", "", mVideoEntity.videoStatisticsEntity.tab, mVideoEntity.contentTag);
        hideAllWidgets();
        dismissGoodsTip();
        hideShortToLongView();
    }

    @Override
    public void onClosed(CommendDrawer commendDrawer) {
        // commendView is hidden only while bottomContainer2 is not visible. onCommendsLoaded shows
        // it only while the container is visible.
        if (bottomContainer2 != null && bottomContainer2.getVisibility() != View.VISIBLE) {
            if (commendView != null) {
                commendView.hide();
            }
        }

        // The short-to-long view appears only when every condition holds. It needs status -1, no
        // ready ad controller, no back-play mode and no active picture-in-picture.
        if (mVideoEntity != null
                && mVideoEntity.status == -1
                && shortToLongView != null
                && !isAdControllerReady()
                && !isBackPlayMode()
                && !PictureInPictureUtils.isActive(mContext)) {
            shortToLongView.setVisibility(View.VISIBLE, mVideoEntity, isFullscreen(), isClarityPopupShowing());
            adjustShortToLongPosition();
        }
    }

    @Override
    public void onCommendsLoaded() {
        if (bottomContainer2 != null && bottomContainer2.getVisibility() == View.VISIBLE) {
            if (commendView != null) {
                commendView.showForVideo(mVideoEntity);
            }
        }
    }

    public boolean isToBackDetail() {
        return hasCommendList;
    }


    public void setToBackDetail(boolean set) {
        hasCommendList = set;
    }

    public static int carryOnPlay;

    /**
     * This is static, so the value is shared by every instance. It returns the value just stored.
     */
    public static int setCarryOnPlay(int b) {
        carryOnPlay = b;
        return carryOnPlay;
    }

    public static int getCarryOnPlay() {
        return carryOnPlay;
    }

    /**
     * super runs first so that the new entity and type are in place before the resets below.
     * hasStarted and pendingIndex are set last.
     */
    @Override
    public void setVideoEntityWithType(VideoEntity videoEntity, int type) {
        super.setVideoEntityWithType(videoEntity, type);
        // A null entity passes a null vid to detachHolderIfMismatch.
        String vid = videoEntity == null ? null : videoEntity.getVid();
        detachHolderIfMismatch(vid);
        updateCoverBitmap(false);
        if (isFeedLayout()) {
            VideoPlayerUtils.setPlayButtonSize(playLottieView, screenState, videoEntity);
        }
        updateFullscreenInfo(videoEntity);
        checkPlaySpeedTip();
        resetOnVideoSwitch();
        hideShortToLongView();
        dismissGoodsTip();
        resetController2();
        clearPreviousVideoViews();
        resetController();
        resetPendingTasks();
        refreshForNewVideo();
        LottieViewHelper.hideAnimationView(bottomLottieView);
        hasStarted = true;
        pendingIndex = -1;
    }

    public LongPressController controller;

    private void resetController2() {
        if (controller != null) {
            controller.hideTip();
        }
    }

    public ShortToLongFullScreenView shortToLongView;

    private void hideShortToLongView() {
        if (shortToLongView != null) {
            shortToLongView.setVisibility(View.GONE, null, false, false);
        }
    }

    public FullGoodsTipView goodsTipView;

    private void dismissGoodsTip() {
        if (goodsTipView != null) {
            goodsTipView.dismiss();
        }
    }

    public long lastPlayTime;

    /**
     * The speed tip is evaluated at most once, because the checked flag is set whether or not a
     * tip was shown. Ad videos return before the flag is set, so they do not use up the check.
     */
    private void checkPlaySpeedTip() {
        if (mVideoEntity != null && mVideoEntity.isAdVideo()) {
            return;
        }
        if (SpeedSettings.getInstance().isSpeedTipChecked()) {
            return;
        }

        lastPlayTime = System.currentTimeMillis();
        tryShowSpeedRecommendTip();
        SpeedSettings.getInstance().setSpeedTipChecked(true);
    }

    private void tryShowSpeedRecommendTip() {
        // 用户用过播放速度时，判断是否展示推荐提示
        int appraiseSpeedMode = SpeedSettings.getInstance().getAppraiseSpeedMode();
        boolean isUsePlaySpeed = SpeedSettings.getInstance().isUsePlaySpeed();
        // A positive speed-change count forces mode 4, and mode 4 suppresses the tip. The mode is
        // stored before shouldShowRecommendTip is asked.
        if (isUsePlaySpeed) {
            if (SpeedSettings.getInstance().getSpeedChangedCount() > 0) {
                appraiseSpeedMode = 4;
            }
            SpeedSettings.getInstance().setAppraiseSpeedMode(appraiseSpeedMode);
            if (SpeedSettings.getInstance().shouldShowRecommendTip() && appraiseSpeedMode != 4) {
                // When adLayout is null or visible, no tip is shown and onRecommendTipShown is not
                // recorded. The usage flag is still cleared below.
                if (adLayout != null && adLayout.getVisibility() != View.VISIBLE) {
                    showRecommendTip();
                    SpeedSettings.getInstance().onRecommendTipShown();
                }
            }
            // The flag is cleared whenever it was set, so each recorded use of play speed is
            // evaluated once.
            SpeedSettings.getInstance().clearUsePlaySpeed();
        }
    }

    private void showRecommendTip() {
        setControlsVisible(true);
        if (visualizer != null) {
            visualizer.updateState(0);
        }
    }

    @Override
    public void onScreenModelChanged(int model) {
        super.onScreenModelChanged(model);
        if (clarityText != null) {
            clarityText.setText(ClarityUtils.getClarityLabel(getContext(), model));
        }
    }

    /**
     * 将横屏拉回竖屏的视频 View 的高度恢复到与 Feed 一致
     *
     * @param animate 是否显示恢复动画
     */
    private void animateToFeedHeight(boolean animate) {
        int targetHeight = ViewUtils.getFeedItemHeight();
        int startHeight = getHeight();
        // targetHeight comes from the feed layout. The division is in float, so a zero target
        // gives Infinity or NaN here rather than throwing.
        float scale = (float) startHeight / targetHeight; // 视频相对于控制控件的缩放率
        if (animate) {
            ValueAnimator valueAnimator = ValueAnimator.ofInt(startHeight, targetHeight);
            valueAnimator.setDuration(400);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int h = (int) animation.getAnimatedValue();
                    ViewGroup.LayoutParams params = getLayoutParams();
                    if (params != null) {
                        params.height = h;
                        setLayoutParams(params); // 改变容器高度
                    }
                    if (textureView != null) { // 把 TextureView 从大到小方式变换到目标大小。
                        float scale2 = (float) h / targetHeight;
                        float animateScale = 1 + (scale - 1) * scale2;
                        textureView.setScaleX(animateScale);
                        textureView.setScaleY(animateScale);
                    }
                    hideVideoView();
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator arg0) {
                    updateCoverBitmap(false);
                }
            });
            valueAnimator.start();
        } else {
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null) {
                params.height = targetHeight;
                setLayoutParams(params); // 改变容器高度
            }
            // Without animation, the texture scale goes straight back to 1.
            if (textureView != null) {
                textureView.setScaleX(1f);
                textureView.setScaleY(1f);
            }
            hideVideoView();
        }
    }

    public FullScreenListener fullScreenListener;

    /**
     * Ad volume is restored to 1 before the fullscreen-ad flag is cleared. The listener is told
     * last, after the state and bars are updated.
     */
    private void exitFullScreenAd() {
        if (adController != null) {
            adController.setAdVolume(1);
            AdVideoCallbacks realAdController = adController.getRealAdVideoViewManager();
            if (realAdController != null) {
                realAdController.updateTitle();
                realAdController.fadeInMask();
            }
        }
        setFullScreenAd(false);
        if (mContext != null) {
            // Only a HomeActivity context has its top and bottom bars brought to the front.
            if (mContext instanceof HomeActivity) {
                ((HomeActivity) mContext).bringTopBottomBarToFront();
            }
        }
        if (null != fullScreenListener) {
            fullScreenListener.onFullScreenExit();
        }
    }

    public void setBackgroundView(View view) {
        // When topContainer is null, nothing changes, and backgroundView keeps its old value.
        if (topContainer != null) {
            if (backgroundView != view) {
                topContainer.removeView(backgroundView);
            }
            backgroundView = view;
            // view must not be null, because it is dereferenced here.
            view.setBackgroundColor(getResources().getColor(com.baidu.crius.R.color.transparent));
            topContainer.addView(view);
        }
    }

    public interface VideoEntityProvider {
        VideoEntity getCurrentVideoEntity();

        VideoEntity getNextEntity();
    }

    public interface PlaybackListener {
        void onPrepared();

        void onPlayError();

        void onProgressUpdate(int progress, int max, boolean isLongImage);

        void onControllerReady();
    }

    public interface FullScreenListener {
        void onFullScreenEnter();
        void onFullScreenExit();
        void onFullScreenChanged();
    }

    public interface BooleanCallback {
        boolean onResult(boolean ret);
    }

    public interface ViewClickListener {
        void onViewClick(View view);
    }

}
