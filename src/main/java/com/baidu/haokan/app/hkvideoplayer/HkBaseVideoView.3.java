package com.baidu.haokan.app.hkvideoplayer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.land.VerticalViewPager;
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity;
import com.baidu.haokan.app.feature.video.NextTipConfig;
import com.baidu.haokan.app.feature.video.VideoLayoutHelper;
import com.baidu.haokan.app.feature.video.AdNextTipConfig;
import com.baidu.haokan.app.hkvideoplayer.config.CoverPolicy;
import com.baidu.haokan.app.hkvideoplayer.controller.CornerAdController;
import com.baidu.haokan.app.hkvideoplayer.controller.LongPressController;
import com.baidu.haokan.app.hkvideoplayer.controller.NextTipController;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.core.FaceRecognizeController;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullScreenSlideViewPagerAdapter;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenState;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.widget.FullGoodsTipView;
import com.baidu.haokan.app.hkvideoplayer.listener.PlaybackStateListener;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.utils.BlurCache;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityTextStyler;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.LottieViewHelper;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.newhaokan.view.halo.api.LongListener;
import com.baidu.haokan.newhaokan.view.index.uiutils.ImmersiveGuideSettings;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.widget.MyImageView;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.lorvidor.elvetor.R;

public class HkBaseVideoView extends HkVideoPlayer implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener, AutoPlayCountDownViewManager.AutoPlayListener, VideoAdController.AdShowListener, PlayerView, FullPlayerCallbacks, VideoAuthorInfoView.AuthorInfoListener {
    public ViewGroup surfaceContainer;
    public TextView commendTextView;
    public LongPressController controller;
    public NextTipController nextTipController;
    public CornerAdController bottomBarController;
    public ProgressListener progressListener;
    public VerticalViewPager mViewPager;
    public ImageView coverImageView;
    public View moreMenuTipView;
    public View hkMoreImg;
    public Boolean moreMenuTiped = null;
    public FullScreenSlideViewPagerAdapter fullScreenAdapter;
    public FullGoodsTipView goodsTipView;
    public static int sessionNum;
    public int rotate = 0;
    public int renderStyle = 0;
    public ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;
    public boolean hasAdNext;
    public ViewGroup bottomContainer2;
    public PlaybackStateListener playerListener;
    public LottieAnimationView bottomLottieView;
    public TextView autoClarityText;
    public LongListener haloController;

    public interface StateInterceptor {
        boolean onIntercept(boolean state);
    }

    public interface ProgressListener {
        void onProgressUpdate(long position);
    }

    public interface ViewListener {
        void onViewAction(View view);
    }

    @Override
    public void onHashReady(int hash) {
        // Detach the old texture's listener first so a replaced texture no longer reports surface
        // events to this view.
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
        }
        textureView = new HkTextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        if (surfaceContainer != null) {
            // The container is rebuilt from scratch on each call. Children draw in the order they
            // are added, so the cover background, dim layer and blur image all sit below the
            // texture added last.
            if (surfaceContainer.getChildCount() > 0) {
                surfaceContainer.removeAllViews();
            }
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            param.gravity = Gravity.CENTER;
            surfaceContainer.setBackgroundColor(
                    ClarityTextStyler.getBackgroundColor(mContext, mVideoEntity));
            if (CoverPolicy.needCoverReplace(mVideoEntity)) {
                BlurCache.getInstance(mContext).setCoverBackground(surfaceContainer,
                        ImageLoaderUtil.getFeedCover(mVideoEntity));
                View coverCover = new View(mContext);
                coverCover.setBackgroundColor(mContext.getResources().getColor(R.color.color_black_10));
                surfaceContainer.addView(coverCover,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (IndexImmersiveMode.shouldUseMiniFit(VideoTypeUtils.isFeedSmallVideo(mVideoEntity))) {
                MyImageView blurBackground = new MyImageView(mContext);
                ImageLoaderUtil.displayMiniGaussImage(mContext, mVideoEntity.gaussian_blur, blurBackground);
                surfaceContainer.addView(blurBackground,
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Added last so the video texture draws on top of every background layer above.
            surfaceContainer.addView(textureView, param);
        }
        // Rotation and render style are applied even when surfaceContainer is null, so the texture
        // is configured either way.
        textureView.setRotation(rotate);
        // TV live keeps the previously stored renderStyle and the manager's current video size.
        // Other videos recompute the style and use the size recorded for this hash.
        if (VideoTypeUtils.isTvLive(mVideoEntity)) {
            textureView.setRenderStyle(renderStyle);
            textureView.setVideoSize(DecodeModeManager.getInstance().getCurrentVideoWidth(), DecodeModeManager.getInstance()
                    .getCurrentVideoHeight());
        } else {
            renderStyle=getRenderStyle();
            textureView.setRenderStyle(renderStyle);
            // The crop area is only applied when the style is 2 and the small-video cover
            // coordinates are valid.
            if (renderStyle == 2&&CoverPolicy.isSmallVideoCoverValid(mVideoEntity)){
                textureView.setArea(mVideoEntity.smallVideoCurCoordinateEntity.left,mVideoEntity.smallVideoCurCoordinateEntity.top,mVideoEntity.smallVideoCurCoordinateEntity.right,mVideoEntity.smallVideoCurCoordinateEntity.bottom);
            }
            textureView.setVideoSize(DecodeModeManager.getInstance().getVideoWidthOf(hash), DecodeModeManager.getInstance().getVideoHeightOf(hash));
        }
        setupCoverView();
    }

    /**
     * Precedence: 4 when isFullRenderType() holds, else 2 when the small-video cover is valid,
     * else 0.
     */
    private int getRenderStyle() {
        return isFullRenderType() ? 4 : CoverPolicy.isSmallVideoCoverValid(mVideoEntity) ? 2 : 0;
    }

    /**
     * Order matters. With big screen enabled, a feed small video is decided by the mini-fit check
     * alone, and the fullscreen preference is never consulted for it. Without big screen, only
     * fullscreen can return true.
     */
    private boolean isFullRenderType() {
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            if (VideoTypeUtils.isFeedSmallVideo(mVideoEntity)) {
                return !IndexImmersiveMode.isUseMiniFitCenter(true, mVideoEntity.width, mVideoEntity.height);
            } else if (IndexImmersiveMode.isModeTwo() && !isFullscreen()) {
                return true;
            } else if (isFullscreen()) {
                return Preference.getFullscreenRenderTypeFull();
            }else if(VideoTypeUtils.isAutoPlayPortraitLive(mVideoEntity)){
                return true;
            }
        } else if (isFullscreen()) {
            return Preference.getFullscreenRenderTypeFull();
        }
        return false;
    }


    private void setupCoverView() {
        // Only needed on API 22 and below
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        coverImage = new MyImageView(mContext);
        coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        coverImage.setVisibility(GONE);
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;
        surfaceContainer.addView(coverImage, param);
        // Remove the previous listener before adding the new one, so repeated calls leave exactly
        // one listener on the texture.
        textureView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        textureView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener = new SurfaceLayoutListener(this));
    }

    /**
     * moreMenuTiped is null until the preference has been read once; after that, the cached value
     * is used. If the app-life value is empty or equals the c-life value, the tip is marked as
     * shown without ever being displayed.
     */
    private void showMoreMenuTip() {
        if (moreMenuTiped == null) {
            moreMenuTiped = Preference.isDetailMoreMenuTiped();
            if (!moreMenuTiped) {
                String vid = KpiUtils.getAppLifeValue(getContext().getApplicationContext());
                String cVid = KpiUtils.getCLifeValue(getContext().getApplicationContext());
                if (TextUtils.isEmpty(vid) || vid.equals(cVid)) {
                    moreMenuTiped = true;
                    Preference.setDetailMoreMenuTiped(true);
                }
            }
        }
        if (moreMenuTiped || isAdVideo()) {
            return;
        }
        // The tip is shown only for status -1, never for ad videos, and never while one is already
        // attached.
        if (mVideoEntity.status != -1) {
            return;
        }
        if (moreMenuTipView != null) {
            return;
        }
        if(hkMoreImg!=null){
            hkMoreImg.setVisibility(VISIBLE);
        }
        moreMenuTipView = LayoutInflater.from(getContext()).inflate(R.layout.detail_more_menu_tips, this, false);
        View tipView = moreMenuTipView.findViewById(R.id.detail_more_menu_tip_icon);

        // Alpha starts at 0 so the tip stays invisible during the 500 ms start delay.
        moreMenuTipView.setAlpha(0f);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(moreMenuTipView, "alpha", 0f, 1f);
        alphaAnimator.setDuration(300);

        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(moreMenuTipView,
                "translationY", DisplayUtils.dip2px(getContext(), 23), 0f);
        translationAnimator.setDuration(300);

        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.2f, 0.8f, 1.1f, 0.9f, 1.05f, 1f);
        scaleAnimator.setDuration(1200);
        scaleAnimator.addUpdateListener(new TipAnimatorUpdateListener(this, tipView));

        AnimatorSet set = new AnimatorSet();
        // Timeline: 500 ms delay, then a 300 ms fade-in while sliding up 23 dp, then a 1200 ms
        // scale bounce. It ends about 2000 ms after start.
        set.play(alphaAnimator).with(translationAnimator).before(scaleAnimator);
        set.setStartDelay(500);
        set.start();

        addView(moreMenuTipView);
        // The hide runnable fires 5000 ms after posting, roughly 3 s after the animation finishes.
        moreMenuTipView.postDelayed(new TipHideRunnable(this), 5000);
        // Persisted here so the tip is shown at most once.
        moreMenuTiped = true;
        Preference.setDetailMoreMenuTiped(true);
    }

    private boolean isMoreMenuTipShowing() {
        return moreMenuTipView != null;
    }

    @Override
    public void onVideoStateChanged(int videoWidth, int videoHeight, boolean played) {

        if (barrageController != null) {
            barrageController.bindVideo(mVideoEntity);
        }
        if (mHandler.hasMessages(104)) {
            mHandler.removeMessages(104);
        }
        // Static, so the count is shared by every instance of this view.
        sessionNum++;
        if (playerListener != null) {
            playerListener.onPlaybackStateChanged(played);
        }
        if (controller != null) {
            controller.release();
        }
        if (IndexImmersiveMode.shouldShowImmersiveGuide()) {
            IndexImmersiveMode.increaseModeShowCount();
            toggleUi(false);
        }
        if (VideoTypeUtils.isFeedSmallVideo(mVideoEntity)) {
            LottieViewHelper.hideAnimationView(bottomLottieView);
        } else {
            LottieViewHelper.playAnimationView(bottomLottieView);
        }
        // The superclass runs after the per-video resets above.
        super.onVideoStateChanged(videoWidth, videoHeight, played);
    }

    private void updateClarityText(String clarity) {
        if (autoClarityText != null && mContext != null) {
            // Unknown or null clarity falls back to 360P. The literal-first equalsIgnoreCase calls
            // accept null.
            String clarStr = "360P";
            if ("sd".equalsIgnoreCase(clarity)) {
                clarStr = "360P";
            } else if ("hd".equalsIgnoreCase(clarity)) {
                clarStr = "480P";
            } else if ("sc".equalsIgnoreCase(clarity)) {
                clarStr = "720P";
            } else if ("fd".equalsIgnoreCase(clarity)) {
                clarStr = "1080P";
            }
            autoClarityText.setText(mContext.getString(R.string.video_view_clarity_auto) + clarStr);
            VideoLog.error("autoclarity", mContext.getString(R.string.video_view_clarity_auto) + clarStr);
        }
    }

    @Override
    public void onPlayStateChanged(int i, int i1, boolean playingState) {
        super.onPlayStateChanged(i, i1, playingState);
        // For code 910, i1 carries the current playback position.
        if (i == 904) {
            updateCoverBitmap(false);
            if (isFullscreenAllowed2() && FullscreenState.isCurrentVideo(currentVid) && isTextureReady()) {
                FullscreenState.applyTextureTransform(getTextureView(), getTransformMatrix());
            } else {
                resetScale();
            }
        } else if (i == 910) {
            onProgressChanged2(i1);
        } else if (i == 10009) {
            if (mVideoEntity != null) {
                KPILog.sendPlayCarltonLog(currentVid, mVideoEntity.video_src);
            }
        }
    }

    public void onProgressChanged2(long currentPosition) {
        if (progressListener != null) {
            progressListener.onProgressUpdate(currentPosition);
        }
        if (faceRecognizeController != null) {
            faceRecognizeController.onProgress(currentPosition);
        }
        if (haloController != null) {
            haloController.onLongValue(currentPosition);
        }
        if (!HkVideoView.autoNextDisabled) {
            checkContinualAutoplay(currentPosition);
        }
        if (barrageController != null) {
            barrageController.onPlayProgress(currentPosition);
        }
        // Goods tips only advance when fullscreen is allowed, play state one holds, no ad
        // controller is ready, and the commend view is closed.
        if (isFullscreenAllowed2() && isPlayStateOne() && !isAdControllerReady() && !(commendView != null && commendView.isOpened())) {
            if (goodsTipView != null) {
                goodsTipView.onPlayProgress(currentPosition, mVideoEntity);
                adjustGoodsTipPosition();
            }
        }
        if (CornerAdController.isFullScreenAdValid(mVideoEntity)
                || CornerAdController.isHalfScreenAdValid(mVideoEntity)) {
            // Created lazily on the first valid corner ad and kept for later progress calls.
            if (bottomBarController == null) {
                bottomBarController = new CornerAdController();
            }
            bottomBarController.onAdProgress(coverImageView, isFullscreen(),
                    mVideoEntity, currentPosition, getDuration());
        }
    }

    public void checkContinualAutoplay(long currentPosition) {
        // Type 3 disables the check entirely. Type 1 runs it only on Wi-Fi.
        if (Preference.getContinualAutoplayType() == 3) {
            return;
        }
        if (Preference.getContinualAutoplayType() == 1) {
            if (!NetworkMonitor.getInstance().isWifiConnected()) {
                return;
            }
        }
        if (isFullscreen()) {
            if (mViewPager == null) {
                return;
            } else if (fullScreenAdapter == null || fullScreenAdapter.getAllData() == null || mViewPager
                    .getCurrentItem() + 1 > fullScreenAdapter.getAllData().size() - 1) {
                return;
            }
        }
        if (PictureInPictureUtils.removeKey(mContext)) {
            return;
        }
        int totalTime = getDuration();
        // Remaining time in ms, narrowed to int.
        int restTime = (int) (totalTime - currentPosition);
        int status = mVideoEntity.status;

        if (status == -1 && isFullscreen()) {
            // The window is inclusive at the stored threshold and exclusive at 500 ms. With a
            // threshold of 5000, the tip can appear from 5000 ms down to 501 ms remaining.
            if (restTime <= PreferenceUtils2.getFloat("full_video_last_time") && restTime > 500) {
                if (nextTipController != null && !nextTipController.isShow()
                        && !(commendView != null && commendView.isOpened())) {
                    String noAdTip = Preference.getNoAdNextTip(mContext.getString(R.string.video_no_ad_next_tip));
                    String hasAdTip = Preference.getHasAdNextTip(mContext.getString(R.string.video_has_ad_next_tip));

                    if (commendTextView != null) {
                        if (hasAdNext) {
                            commendTextView.setText(hasAdTip);
                        } else {
                            commendTextView.setText(noAdTip);
                        }
                        commendTextView.setVisibility(VISIBLE);
                        AdNextTipConfig.applyTipLayout(mContext, commendTextView);
                        if(bottomContainer2!=null) {
                            setPrimaryControllerVisible(bottomContainer2.getVisibility());
                        }
                    }
                    KPILog.sendDisplayLog("play_next_toast", "fullscreen", "", null);
                    // Returning here skips the hide-and-release below while the tip is shown.
                    return;
                }
            }
            // Reached outside the window, or when nextTipController is missing or already showing.
            // The text is hidden and serial 16 is released.
            if(commendTextView!=null){
                commendTextView.setVisibility(GONE);
            }
            releaseSerialFor(16);
        } else if (isNextTipScene() && mVideoEntity.status == -1) {
            if (NextTipConfig.getInstance().shouldShowNextTip(restTime, totalTime)) {
                // The toast log and visibility update run only on the transition to visible, not
                // on every progress tick.
                if (commendTextView != null && commendTextView.getVisibility() != VISIBLE) {
                    PlayerKpiLogger.sendPlayNextToast(mVideoEntity);
                    updateCommendVisibility(false);
                }
            } else {
                if (commendTextView != null) {
                    commendTextView.setVisibility(View.GONE);
                }
            }
        }else if (mVideoEntity.status == -1 && VideoTypeUtils.isNormalVideo(mVideoEntity)) {
            boolean shouldPlay = false;
            boolean hasNextData = false;
            // shouldPlay is set only inside HomeActivity and hasNextData only inside
            // VideoDetailImmersiveActivity. In any other context, both stay false and nothing
            // happens.
            if (mContext instanceof HomeActivity) {
                shouldPlay = ((HomeActivity) mContext).isInIndexTab();
            }else if (mContext instanceof VideoDetailImmersiveActivity) {
                hasNextData = ((VideoDetailImmersiveActivity) mContext).hasNextData();
            }

            if (isFeedLayout() && (shouldPlay||hasNextData)){
                // getNextTipTime() is in seconds. For example, 3 gives a 3000 ms window. A long
                // press or the per-video intercept flag suppresses the tip and releases serial 16
                // instead.
                if (restTime <= ImmersiveGuideSettings.getNextTipTime()*1000&&controller!=null&&!controller.isLongPressing()&& !mVideoEntity.isInterceptNextTipShow) {
                    showControllerTip(16,"");
                }else{
                    releaseSerialFor(16);
                }
            }
        }
    }

    public boolean isRecycled() {
        return isNextBlocked;
    }

    @Override
    public void onVideoSizeApplied(int videoWidth, int videHeight) {
        VideoLog.debug(DecodeModeManager.LOG_TAG, "notify video size changed : " + videoWidth + "...height..." + videHeight);
        // Only an actual size change is handled. Live types keep their stored size, yet landScreen
        // is still recomputed from the reported size.
        if (videoWidth != this.mVideoWidth || videHeight != this.mVideoHeight) {
            if (!VideoTypeUtils.isLiveType(mVideoEntity)) {
                this.mVideoWidth = videoWidth;
                this.mVideoHeight = videHeight;
            }
            boolean oldIsLand = landScreen;
            landScreen = VideoLayoutHelper.isNearScreenRatio(videoWidth, videHeight);
            VideoLog.error(DecodeModeManager.LOG_TAG, "notifyVideoSizeChanged mLandScreen : " + landScreen);
            // Orientation is reapplied only in fullscreen, and only when the landscape
            // classification flips.
            if (isFullscreen() && landScreen != oldIsLand) { // make sure orientation
                onScreenModelChanged(isFullscreen());
                setOrientation(isFullscreen());
            }
            if (sizeListener != null) {
                if (VideoTypeUtils.isLiveType(mVideoEntity)) {
                    // TV live never forwards size changes to sizeListener.
                    if (VideoTypeUtils.isTvLive(mVideoEntity)) {
                        return;
                    }
                }
                sizeListener.onVideoSizeChanged(videoWidth, videHeight);
            }
        }
    }

    @Override
    public void handleWeakMessage(Message message) {
        // Codes 105 to 107 are handled here; all others go to the superclass.
        switch (message.what) {
            case 105:
                hidePopTip();
                break;
            case 106:
                hideExcellentTip();
                break;
            case 107:
                handleDrawerClick(this);
                break;
            default:
                super.handleWeakMessage(message);
                break;
        }
    }

    public FaceRecognizeController faceRecognizeController;

    @Override
    public void onAdRelease() {
        if (surfaceContainer.getChildCount() > 0) {
            try {
                surfaceContainer.removeAllViews();
            } catch (Exception e) {

            }
        }
    }
}
