package com.baidu.haokan.app.hkvideoplayer;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.fc.devkit.DensityUtils;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.commend.FullscreenConfig;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayConfig;
import com.baidu.haokan.app.hkvideoplayer.controller.CountDownController;
import com.baidu.haokan.app.hkvideoplayer.controller.NextTipController;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.FaceRecognizeController;
import com.baidu.haokan.app.hkvideoplayer.state.FlagHolder;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullScreenHelper;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.ShortLongKpiLogger;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullGoodsTipView;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullScreenTitleView;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowLogHelper;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.utils.EntityChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerKpiReporter;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.ViewTranslationUtils;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.widget.CustomSeekBarWithPoint;
import com.baidu.haokan.widget.shorttolong.ShortToLongFullScreenView;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.lorvidor.elvetor.R;

/**
 * 视频控件UI基类：控制栏、标题栏、加载态与倍速等视图逻辑。
 */
public class HkBaseVideoView extends HkVideoPlayer
        implements SeekBar.OnSeekBarChangeListener,
        View.OnClickListener,
        View.OnTouchListener,
        AutoPlayCountDownViewManager.AutoPlayListener,
        VideoInterfaceCallback,
        VideoAdController.AdShowListener,
        FullPlayerCallbacks,
        VideoAuthorInfoView.AuthorInfoListener {

    /** 热修复拦截入口 */
    public static Interceptable $ic;

    // ==================== 播放状态 ====================
    public boolean isAdPlaying = false;

    // ==================== 加载状态 ====================
    public LottieAnimationView loadingAnimation;

    /** loading 是否处于显示中，用于隐藏时上报 loading 时长 */
    public boolean autoPlayAllowed = false;
    /**
     * This timer drives the 3-second auto-hide of hkMoreTip and is cancelled whenever the tip is
     * hidden.
     */
    public CountDownController countDownTimer = CountDownController.create();

    // ==================== 回调接口 ====================
    /** 布尔值回调 */
    public interface BooleanCallback {
        boolean onResult(boolean value);
    }

    /** 操作回调 */
    public interface ActionListener {
        void onAction();
    }

    /** 播放器事件监听 */
    public interface PlaybackListener {
        void onPlayError();

        void onProgressUpdate(int position, int bufferPercentage, boolean fromUser);

        void onPrepared();

        void onControllerReady();
    }

    /** 视图点击回调 */
    public interface ViewClickListener {
        void onViewClick(View view);
    }

    // ==================== 布局组件 ====================

    public FaceRecognizeController faceRecognizeController;
    public FullGoodsTipView goodsTipView;
    /**
     * This view is separate from loadingAnimation. The delayed show and hide below drive only this
     * one, while showErrorState stops loadingAnimation directly.
     */
    public LottieAnimationView mLoadingProgressBar;
    public View goodsTipGuide;
    public View fullBuyView;
    public ShortToLongFullScreenView shortToLongView;
    public RelativeLayout adLayout;
    public ViewGroup errorContainer;
    public ViewGroup bottomContainer;
    public TextView errorText;
    public FullScreenTitleView fullScreenTitleView;
    public TextView fullSpeedBtn;
    public TextView hkMoreTip;
    public TextView bottomTipText;
    public ViewGroup actionContainer;
    public LottieAnimationView bottomAnimView;
    public LottieAnimationView bottomGuideView;
    public ImageView coverImage;
    public TextView bottomRightTipText;
    public NextTipController nextTipController;
    public CustomSeekBarWithPoint progressSeekBar;

    public void showErrorState() {
        // When the hotfix interceptor is installed and returns a non-null result, the rest of the
        // method is skipped. The same check opens every method here.
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048840, this) != null) {
            return;
        }
        VideoLog.error("VideoView", "changeUiToError。。。。。");
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
        }
        if (errorContainer != null) {
            errorContainer.setVisibility(View.VISIBLE);
        }
        if (errorText != null) {
            errorText.setVisibility(View.VISIBLE);
        }
        if (loadingAnimation != null) {
            loadingAnimation.cancelAnimation();
            loadingAnimation.setVisibility(View.GONE);
        }
        // The error state hides the top bar, the bottom controls, the play control and the start
        // button, and ends any loading display, including a pending delayed show.
        setTopContainer(View.INVISIBLE);
        setBottomControllerVisible(View.INVISIBLE);
        setPlayControlVisible(View.INVISIBLE);
        setStartButtonVisible(View.GONE);
        setLoadingVisible(false);
        changeLoadingVisibility(0);
        setBottomProgressVisibility(false);
    }

    /** 全屏时显示title3秒提示语 */
    private void updateFullScreenTipText() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65619, this) != null) {
            return;
        }
        if (isFullscreen() && !isPlayerLocked() && !isMoreEntryDisabled()) {
            if (BackgroundPlayConfig.shouldShowFullscreenGuide()) {
                // The guide is marked shown before the view checks below. Moving this line changes
                // whether a guide that could not be displayed still counts as shown.
                BackgroundPlayConfig.markFullscreenGuideShown();
                String tipText = BackgroundPlayConfig.getFullscreenPlayHint();
                if (hkMoreTip != null && fullScreenTitleView != null && fullScreenTitleView.getVisibility() == View.VISIBLE) {
                    // An empty hint keeps the tip's previous text, but the tip is still shown.
                    if (!TextUtils.isEmpty(tipText)) {
                        hkMoreTip.setText(tipText);
                    }
                    setTitleTipVisible(View.VISIBLE);
                }
            }
        }
    }

    private void setTitleTipVisible(int visible) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(65736, this, visible) != null) {
            return;
        }
        // The tip only acts on a real visibility change, so showing an already visible tip does
        // not restart the 3-second timer.
        if (hkMoreTip != null && hkMoreTip.getVisibility() != visible) {
            hkMoreTip.setVisibility(visible);
            if (countDownTimer != null) {
                if (visible == View.VISIBLE) {
                    // It hides itself after 3000 ms, ticking every 1000 ms. The hide goes back
                    // through this method and takes the cancel branch.
                    countDownTimer.start(3000L, 1000L, new Runnable() {
                        @Override
                        public void run() {
                            setTitleTipVisible(View.GONE);
                        }
                    });
                } else {
                    countDownTimer.cancel();
                }
            }
        }
    }

    /**
     * 设置标题栏控件的可见性变化
     *
     * @param visible 可见性值
     */
    private void setFullScreenTitleVisible(int visible) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(65723, this, visible) != null) {
            return;
        }
        // Nothing happens unless visibility actually changes.
        if (fullScreenTitleView != null && fullScreenTitleView.getVisibility() != visible) {
            fullScreenTitleView.setVisibility(visible);
            // When fullscreen is not allowed, only the title tip is hidden, and the title view
            // gets no animation.
            if (isFullscreenAllowed()) {
                if (visible == View.VISIBLE) {
                    applyViewState(fullScreenTitleView, true);
                    // In landscape, the more entry and the one-time tip may appear. In portrait,
                    // both are hidden.
                    if (getLandScreen()) {
                        if (!isMoreEntryDisabled()) {
                            fullScreenTitleView.setMoreVisibility(View.VISIBLE);
                        }
                        updateFullScreenTipText();
                    } else {
                        fullScreenTitleView.setMoreVisibility(View.GONE);
                        setTitleTipVisible(View.GONE);
                    }
                } else {
                    hideViewWithAnimation(fullScreenTitleView);
                }
            } else {
                setTitleTipVisible(View.GONE);
            }
        }
    }

    private void setBottomContainerVisible(int visible) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(65724, this, visible) != null) {
            return;
        }
        int visibility = visible;
        if (visibility == View.VISIBLE) {
            VideoLog.error("VideoView", "changeBottomContainerVisible。。。。。 true");
        } else {
            VideoLog.error("VideoView", "changeBottomContainerVisible。。。。。 false");
        }
        // The payment banner is offset only while the bottom bar is shown, with a different offset
        // when fullscreen is allowed. Hiding the bar always resets it.
        if (visibility == View.VISIBLE) {
            if (isFullscreenAllowed()) {
                translatePaymentBanner(81);
            } else {
                translatePaymentBanner(30);
            }
        } else {
            resetPaymentBanner();
        }

        if (bottomContainer != null) {
            bottomContainer.setVisibility(visibility);

            if (bottomGuideView != null) {
                // The guide animation never shows in fullscreen or when animations are hidden,
                // whatever the bar's visibility.
                bottomGuideView.setVisibility((isAnimationHidden() || isFullscreen()) ? View.GONE : visibility);
            }

            // Hidden animations give the bar a transparent background instead of the gradient.
            if(isAnimationHidden()){
                bottomContainer.setBackgroundColor(0);
            }else {
                Drawable shape = getContext().getResources().getDrawable(R.drawable.video_shape_gradient_bottom);
                bottomContainer.setBackground(shape);
            }
            if (isFullscreenAllowed()) {
                VideoLog.error("VideoView", "changeBottomContainerVisible。。。。。 visibility = " + (visibility == View.VISIBLE));
                if (visibility == View.VISIBLE) {
                    applyViewState(bottomContainer, false);
                } else {
                    hideViewWithAnimation(bottomContainer);
                }
                updateGoodsTip(visibility == View.VISIBLE);
                adjustShortToLongPosition();
                adjustGoodsTipPosition();
            }
            // This reads the bar's real visibility after the set above. The bottom tip is raised
            // 33dp only while the bar shows, and its offset is cleared when the bar is hidden.
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                translateBottomTip();
                syncBottomContainerVisibility(View.VISIBLE);
            } else {
                resetViewTranslation(bottomTipText);
                syncBottomContainerVisibility(View.GONE);
            }
        }
    }

    public void hideFaceRecognize() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048625, this) != null) {
            return;
        }
        if (faceRecognizeController != null) {
            // Boxes and the panel are hidden, and touch is re-enabled. The entity's face mode
            // records that the user hid it, when the entity has one.
            faceRecognizeController.hideFaceBoxes();
            faceRecognizeController.hide();
            faceRecognizeController.setTouchable(true);
            if (mVideoEntity != null && mVideoEntity.getFaceMode() != null) {
                mVideoEntity.getFaceMode().setHiddenByUser(true);
            }
        }
    }

    /** 更新全屏下的商品入口及商品引导提示 */
    private void updateGoodsTip(boolean show) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(65708, this, show) != null) {
            return;
        }
        // Seek bar points are refreshed on every call, even for videos without goods.
        FullScreenHelper.updateSeekBarPoints(progressSeekBar, mVideoEntity, getDuration(),
                getProgressBarMaxRange());
        // Without goods, both the entry and its guide are hidden, whatever show asks for.
        if (!EntityChecks.hasGoods(mVideoEntity)) {
            if (goodsTipGuide != null) {
                goodsTipGuide.setVisibility(View.GONE);
            }
            if (fullBuyView != null) {
                fullBuyView.setVisibility(View.GONE);
            }
            return;
        }
        if (fullBuyView == null) {
            return;
        }
        // Work happens only when the entry turns visible, so the entry-show log fires once per
        // appearance. Calling with show while the entry is already visible does nothing.
        if (show && fullBuyView.getVisibility() != View.VISIBLE) {
            fullBuyView.setVisibility(View.VISIBLE);
            ShortLongKpiLogger.logGoodsEntryShow(mLogSource);
            if (EntityChecks.hasGoodsCard(mVideoEntity) && EntityChecks.hasGoods(mVideoEntity)) {
                showGoodsCard();
            }
            // The guide is inflated at most once per view. After that, the same view is only made
            // visible again.
            if (goodsTipGuide == null && FullScreenHelper.shouldShowGoodsGuide() && !isPlayerLocked()) {
                FullScreenHelper.markGoodsGuideShown();
                goodsTipGuide = LayoutInflater.from(getContext()).inflate(R.layout.item_goods_tip, null);
                addView(goodsTipGuide);
                // Posting waits for layout, because the guide's height is still 0 right after
                // addView. The guide is placed directly above the entry; for example, an entry y
                // of 600 and a guide height of 80 give 520.
                fullBuyView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 引导提示放在商品入口上方
                        if (goodsTipGuide != null && fullBuyView != null) {
                            goodsTipGuide.setX(fullBuyView.getX());
                            goodsTipGuide.setY(fullBuyView.getY() - goodsTipGuide.getHeight());
                        }
                    }
                });
            } else if (goodsTipGuide != null) {
                goodsTipGuide.setVisibility(View.VISIBLE);
            }
        } else if (!show) {
            fullBuyView.setVisibility(View.GONE);
            if (goodsTipGuide != null) {
                goodsTipGuide.setVisibility(View.GONE);
            }
        }
    }

    public void setPlayControlVisible(int visible) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048714, this, visible) != null) {
            return;
        }
        if (bottomAnimView == null) {
            return;
        }
        int oldVisibility = bottomAnimView.getVisibility();
        if (visible == View.VISIBLE && isFullscreenAllowed()) {
            // A temp-location tag means the view is still shifted, so its state is reapplied. A
            // hidden view coming back is also reapplied, unless the player is muted.
            if (bottomAnimView.getTag(R.id.tag_temp_location) != null
                    || oldVisibility != View.VISIBLE && !DecodeModeManager.getInstance().isPlayerMute()) {
                applyViewState(bottomAnimView, false);
            }
            resetRightAnimation();
        }
        // When keepBottomAnimVisible holds, a hide request becomes VISIBLE. If the view was
        // already showing, it is shifted by 44dp instead of hidden.
        if (visible != View.VISIBLE && keepBottomAnimVisible()) {
            if (oldVisibility == View.VISIBLE) {
                translateRightAnimation();
            }
            visible = View.VISIBLE;
        }
        HkVideoViewHolder.getHkVideoView();
        // This check runs last, so back-play mode, the FlagHolder flag or hidden animations force
        // GONE over every earlier decision, including the keep-visible override.
        if (HkVideoView.isBackPlayMode() || FlagHolder.getInstance().isEnabled() || isAnimationHidden()) {
            visible = View.GONE;
        }
        bottomAnimView.setVisibility(visible);
        // The mute button show is logged only on a transition from not visible to visible. Here
        // mVideoEntity and its videoStatisticsEntity must be non-null.
        if (oldVisibility != View.VISIBLE && visible == View.VISIBLE) {
            PlayerKpiReporter.logMuteButtonShow(DecodeModeManager.getInstance().isPlayerMute(),
                    mVideoEntity.videoStatisticsEntity.tab, mVideoEntity.contentTag);
        }
        if (nextTipController != null) {
            nextTipController.updateTipPosition();
        }
    }

    // ======================================================================
    // ==================== 控件显隐 / 滚动 ＆ 进度条拖动 ====================
    // ======================================================================

    protected void adjustShortToLongPosition(){
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65620, this) != null) {
            return;
        }
        // With the bar visible, the stored temp location is cleared. Otherwise the view gets a
        // 44dp x shift when recommendations are enabled (0 when they are not), plus the shared
        // bottom-tip y offset.
        if (bottomContainer != null && shortToLongView != null) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                ViewTranslationUtils.resetTempLocationX(shortToLongView);
                ViewTranslationUtils.resetTempLocationY(shortToLongView);
            } else {
                FullscreenConfig config = FullscreenConfig.getInstance();
                boolean showRecommend = config.isRecommendEnabled();
                int translationX = showRecommend ? 44 : 0;
                ViewTranslationUtils.setTempLocationX(shortToLongView, DensityUtils.dip2px(mContext,translationX));
                ViewTranslationUtils.setTempLocationY(shortToLongView,
                        VideoPlayerUtils.getDimenPixelOffset(mContext, R.dimen.video_right_bottom_tip_y));
            }
        }
    }

    protected void adjustGoodsTipPosition(){
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65621, this) != null) {
            return;
        }
        // Uses the same positioning rule as adjustShortToLongPosition, applied to the goods tip.
        if (bottomContainer != null && goodsTipView != null) {
            if (bottomContainer.getVisibility() == View.VISIBLE) {
                ViewTranslationUtils.resetTempLocationX(goodsTipView);
                ViewTranslationUtils.resetTempLocationY(goodsTipView);
            } else {
                FullscreenConfig config = FullscreenConfig.getInstance();
                boolean showRecommend = config.isRecommendEnabled();
                int translationX = showRecommend ? 44 : 0;
                ViewTranslationUtils.setTempLocationX(goodsTipView, DensityUtils.dip2px(mContext,translationX));
                ViewTranslationUtils.setTempLocationY(goodsTipView,
                        VideoPlayerUtils.getDimenPixelOffset(mContext, R.dimen.video_right_bottom_tip_y));
            }
        }
    }

    public void translateRightAnimation() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048603, this) != null) {
            return;
        }
        // A positive 44dp moves the view down, and only when fullscreen is allowed.
        if (isFullscreenAllowed()) {
            int translationY = DisplayUtils.dip2px(mContext, 44.0f);
            translateViewY(bottomAnimView, translationY);
        }
    }

    public void resetRightAnimation() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048626, this) != null) {
            return;
        }
        resetViewTranslation(bottomAnimView);
    }

    public void translateBottomRightTip() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048627, this) != null) {
            return;
        }
        // A negative 33dp raises the tip. This has no effect if the tip is already offset.
        int translationY = -DisplayUtils.dip2pix(mContext, 33);
        if (bottomRightTipText != null) {
            translateViewY(bottomRightTipText, translationY);
        }
    }

    public void resetBottomRightTip() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048628, this) != null) {
            return;
        }
        if (bottomRightTipText != null) {
            resetViewTranslation(bottomRightTipText);
        }
    }

    public void translateBottomTip() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048629, this) != null) {
            return;
        }
        if (bottomTipText != null && bottomTipText.getVisibility() == View.VISIBLE) {
            // 只有当底部控制栏可见时，才上移
            if (bottomContainer != null && bottomContainer.getVisibility() == View.VISIBLE) {
                int translationY = -DisplayUtils.dip2pix(mContext, 33);
                translateViewY(bottomTipText, translationY);
            }
        }
    }

    /**
     * The R.id.tag_temp_location tag marks a view as already offset and stores that offset as an
     * Integer. While the tag is set, later calls do nothing, even with a different translationY.
     * Only resetViewTranslation clears the tag.
     */
    public void translateViewY(View targetView, int translationY) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLI(1048679, this, targetView, translationY) != null) {
            return;
        }
        if (targetView == null) {
            return;
        }
        Object tag = targetView.getTag(R.id.tag_temp_location);
        if (tag != null) {
            // 已经在偏移状态，不重复偏移
            return;
        }
        targetView.clearAnimation();
        targetView.setTranslationY(translationY);
        targetView.setTag(R.id.tag_temp_location, translationY);
    }

    /**
     * 恢复指定视图的位置偏移：清除 {@code R.id.tag_temp_location} tag 并将 translationY 置 0。
     *
     * @param targetView 需要恢复的视图，为 null 时直接返回；若 tag 为 null，说明视图处于初始状态，无需处理
     */
    public void resetViewTranslation(View targetView) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048579, this, targetView) != null) {
            return;
        }
        if (targetView == null) {
            return;
        }
        Object tag = targetView.getTag(R.id.tag_temp_location);
        if (tag != null) {
            // The cast requires the tag to be an Integer, which translateViewY always stores.
            int translationY = (Integer) tag;
            targetView.setTag(R.id.tag_temp_location, null);
            targetView.setTranslationY(0.0f);
        }
    }

    private boolean isPlayerMuteInVideoView(){
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // For boolean methods, the interceptor's booleanValue replaces the computed result.
            InterceptResult result = interceptable.invokeV(65575, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Uses an exact class match, so subclasses of HkVideoView return false.
        return DecodeModeManager.getInstance().isPlayerMute() && getClass().equals(HkVideoView.class) && isFullscreenAllowed();
    }

    public void setTopBarVisible(int visible) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048715, this, visible) != null) {
            return;
        }
        // A shown top bar reports the small-window button only while playing or when the global
        // play state is 5.
        if (visible == View.VISIBLE && (isPlaying() || getGlobalPlayState() == 5)) {
            SmallWindowLogHelper.reportSmallWindowButtonDisplay(getLogPage(), mVideoEntity);
        }

        // Showing the top bar does nothing more here. Hiding it also hides the short-to-long view,
        // and in flag or back-play mode it hides the bottom animation too.
        if (visible != View.VISIBLE) {
            hideShortToLongView();
            if (FlagHolder.getInstance().isEnabled() || isBackPlayMode()) {
                if(bottomAnimView != null) {
                    bottomAnimView.setVisibility(visible);
                }
            }
        }
    }

    public void setControlBarVisibility(int visible) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048716, this, visible) != null) {
            return;
        }
        // Show requests are ignored while the small window is showing. Hide requests still apply.
        if (SmallWindowHelper.isSmallWindowShowing() && visible == View.VISIBLE) {
            return;
        }
        if (actionContainer != null) {
            actionContainer.setVisibility(visible);
        }
    }

    private void setLoadingVisible(boolean isShow) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(65672, this, isShow) != null) {
            return;
        }
        setLoadingDelayed(isShow, 0);
    }

    /** 主线程延迟显示 loading */
    public Runnable delayedRunnable = new Runnable() {
        @Override
        public void run() {
            // Playing state is checked when the runnable runs, not when it was posted, so a
            // loading show that arrives after playback has started is dropped.
            if (isPlaying()) {
                return;
            }
            if (mLoadingProgressBar != null) {
                mLoadingProgressBar.setVisibility(View.VISIBLE);
                if (!mLoadingProgressBar.isAnimating()) {
                    mLoadingProgressBar.playAnimation();
                }
            }
        }
    };

    /** 显示/隐藏 loading，可选延迟时间（毫秒） */
    private void setLoadingDelayed(boolean visible, int delayMillis) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65667, this, new Object[]{visible, delayMillis}) != null) {
            return;
        }
        // Removing before posting keeps at most one pending show. A delay of 0 still goes through
        // the handler, so the loading view appears on a later main-loop turn, not inside this
        // call.
        if (visible) {
            mHandler.removeCallbacks(delayedRunnable);
            mHandler.postDelayed(delayedRunnable, delayMillis);
            // This records that a show was requested, so the next hide reports a loading duration
            // exactly once.
            autoPlayAllowed = true;
        } else {
            mHandler.removeCallbacks(delayedRunnable);
            if (mLoadingProgressBar != null) {
                mLoadingProgressBar.setVisibility(View.INVISIBLE);
                mLoadingProgressBar.cancelAnimation();
            }
            // Duration is now minus startShowLoading; for example, 5300 - 5000 gives 300 ms.
            // startShowLoading is then zeroed. This hide path dereferences mVideoEntity without a
            // null check.
            if (autoPlayAllowed) {
                KPILog.sendPlayShowLoadingLog(
                        mVideoEntity.vid,
                        mVideoEntity.video_src,
                        System.currentTimeMillis() - mVideoEntity.videoStatisticsEntity.startShowLoading);
            }
            mVideoEntity.videoStatisticsEntity.startShowLoading = 0L;
            autoPlayAllowed = false;
        }
    }

    public void setVideoControlsShown(boolean show) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048689, this, show) != null) {
            return;
        }
        updateControlsVisibility(show, false);
    }

    /**
     * 更新控制栏相关视图的可见状态
     *
     * @param show     是否显示
     * @param animated 是否带动画
     */
    public void updateControlsVisibility(boolean show, boolean animated) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(1048775, this, new Object[]{show, animated}) != null) {
            return;
        }
        // Live, TV-live and fullscreen-ad videos always hide every control, whatever show asks
        // for.
        if (VideoTypeUtils.isLiveType(mVideoEntity) || VideoTypeUtils.isTvLive(mVideoEntity) || isFullScreenAd()) {
            setTopBarVisible(View.GONE);
            setControlsVisible(false);
            setScreenshotVisible(false);
            setLuckySmileVisible(false);
        } else {
            applyControlsVisibility(show, animated);
            setScreenshotVisible(show);
            setLuckySmileVisible(show);
            // The top bar is left untouched when it is disabled or a background ad is active.
            if (!mTopBarDisabled && !isBackgroundAd) {
                if (show && !isAdPlaying && !YoungModeManager.getInstance().isYoungMode()
                        && !VideoPlayerUtils.isSmallPlayerShowing()
                        && !isSpecialVideo()
                        && !isShortVideo()) {
                    setTopBarVisible(View.VISIBLE);
                } else {
                    setTopBarVisible(View.GONE);
                }
            }
        }
    }

    @Override
    public void setSpeedType(int type) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeI(1048809, this, type) != null) {
            return;
        }
        setPlaySpeed(type, true, false);
    }

    /** 设置播放倍速，更新内部 speedIndex / mSpeed 并刷新 UI */
    public void setPlaySpeed(int newSpeedIndex, boolean isSet, boolean showTip) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(1048668, this, new Object[]{newSpeedIndex, isSet, showTip}) != null) {
            return;
        }
        // Indexes outside 0..4 fall back to 0, which is normal speed.
        if (newSpeedIndex < 0 || newSpeedIndex > 4) {
            newSpeedIndex = 0;
        }
        // Speed, label and player update only when the index changes. The value is still stored in
        // DecodeModeManager on every call.
        if (speedIndex != newSpeedIndex) {
            speedIndex = newSpeedIndex;
            int stringId = R.string.speed_play;
            switch (speedIndex) {
                case 1:
                    mSpeed = 1.1f;
                    stringId = R.string.speed_play_x1_25;
                    break;
                case 2:
                    mSpeed = 1.5f;
                    stringId = R.string.speed_play_x1_5;
                    break;
                case 3:
                    mSpeed = 2.0f;
                    stringId = R.string.speed_play_x2;
                    break;
                case 4:
                    // Index 4 plays at 1.0, like 0. It differs only when isSet is true, when it
                    // shows the x1 label and hides the controls after 2000 ms.
                    mSpeed = 1.0f;
                    if (isSet) {
                        stringId = R.string.speed_play_x1;
                        hideControlsDelayed(2000);
                    }
                    break;
                case 0:
                default:
                    mSpeed = 1.0f;
                    break;
            }
            if (showTip) {
                showControllerTip(1, getContext().getString(stringId));
            }
            if (fullSpeedBtn != null) {
                fullSpeedBtn.setText(stringId);
            }
            if (mPlayerCore != null) {
                mPlayerCore.setSpeed(mSpeed);
            }
        }
        // 将 mSpeed 存到单例中
        DecodeModeManager.getInstance().setSpeed(mSpeed);
    }

    private void showControllerTip(int type, String text) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeIL(65763, this, type, text) != null) {
            return;
        }
        if (nextTipController != null) {
            nextTipController.showTip(type, text, mVideoEntity);
        }
    }

}
