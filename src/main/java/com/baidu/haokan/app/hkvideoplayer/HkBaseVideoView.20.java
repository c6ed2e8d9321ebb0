package com.baidu.haokan.app.hkvideoplayer;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.cyberplayer.sdk.ICyberVideoView;
import com.baidu.haokan.ad.frontattach.AdFrontAttachLayout;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.app.feature.land.VerticalViewPager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.controller.CornerAdController;
import com.baidu.haokan.app.hkvideoplayer.controller.ScreenshotController;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaPlayer;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.FaceRecognizeController;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.ui.AIView;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullScreenViewPagerChangeListener;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.guide.FullScreenGuide;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.guide.FullScreenTriggerConfig;
import com.baidu.haokan.app.hkvideoplayer.listener.PlaybackStateListener;
import com.baidu.haokan.app.hkvideoplayer.small.NewSmallWindowView;
import com.baidu.haokan.app.hkvideoplayer.ui.VideoAuthorInfoView;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.app.hkvideoplayer.view.FullPlayerCallbacks;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareDialog;
import com.baidu.haokan.floating.manager.ScreenFloatManager;
import com.baidu.haokan.framework.widget.base.MTextView;
import com.baidu.haokan.newhaokan.view.widget.subscribe.SubscribeToastHeadView;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.haokan.widget.CustomSeekBarWithPoint;
import com.lorvidor.elvetor.R;
import org.json.JSONException;
import org.json.JSONObject;

public class HkBaseVideoView extends HkVideoPlayer implements View.OnClickListener,
        View.OnTouchListener,
        SeekBar.OnSeekBarChangeListener,
        AutoPlayCountDownViewManager.AutoPlayListener,
        VideoAdController.AdShowListener,
        PlaybackListener,
        FullPlayerCallbacks, VideoAuthorInfoView.AuthorInfoListener {

    public ImageView coverImageView;
    public ViewGroup bottomGuideLayout;
    public ProgressBar bottomProgressBar;
    public CustomSeekBarWithPoint progressSeekBar;
    public TextView clarityText;
    public AdFrontAttachLayout frontAdLayout;
    public PlaybackStateListener playerStateController;
    public AIView aiView;
    public FaceRecognizeController faceRecognizeController;
    public ShareDialog shareDialog;
    public HkBaseVideoView.VideoOperationListener controlListener;
    public HkBaseVideoView.HotCommentListener hotCommentListener;
    public HkBaseVideoView.ViewBinder videoStateHandler;
    public HkBaseVideoView.Checker fullscreenInterceptor;
    public LottieAnimationView bottomGuideView;
    public int associateActivityHashCode;// 关联的Activity的hashCode
    public TextView fullscreenGuideTip;
    public ImageView cornerAdView;
    public ScreenshotController screenshotController;
    public CornerAdController bottomBarController;
    public DlnaController dlnaController;
    public HkBaseVideoView.FullScreenListener fullScreenListener;
    public VideoEntityProvider videoEntityProvider;
    public ClickJumpHandler interceptListener;
    public NewSmallWindowView smallWindowView;
    public long lastPipChangeTime;
    public FullScreenViewPagerChangeListener fullScreenPageListener;
    public LottieAnimationView guideLottieView;
    public LottieAnimationView likeDoubleClickLottie;
    public View playerToast;
    public MTextView toastText;
    public SubscribeToastHeadView toastHeadView;
    public Context mActivity;
    public VerticalViewPager mViewPager;
    public int playPageType = 0;
    public Handler toastHandler = new Handler();

    public interface ClickJumpHandler {
        boolean onResult(boolean next);
    }

    public interface VideoEntityProvider {
        VideoEntity getCurrentVideoEntity();

        VideoEntity getNextEntity();
    }

    public interface FullScreenListener {
        void onFullScreenEnter();

        void onFullScreenExit();

        void onFullScreenChanged();
    }

    public interface Checker {
        boolean isGestureAllowed();

    }

    public interface HotCommentListener {
        void onVideoComplete();

        void onProgressChanged(int position, int duration, boolean fullscreen);

        void onPrepared();

        void onVideoStart();
    }

    public interface VideoOperationListener {

        void onFirstFrame();

        void onResumeFrame();

        void onFullscreenToggle(boolean isTriggeredByUser);

        void onPause();

        void onPrevious();

        void onNext();

        void onBufferStart();

        void onBufferEnd();
    }

    public interface PlayerGestureListener {
        void onGestureStart();

        void onGestureEnd();

        void onGestureCancel();

        void onVolumeChanged(int volume);

        void onBrightnessChanged(int brightness);
    }

    public interface ViewClickListener {
        void onViewClick(View view);
    }

    @Override
    public void onAdPrepare() {
        // The front ad player is reset only while the front ad is showing.
        if (isFrontAdShowing()) {
            frontAdLayout.resetPlayer();
        }
    }

    /**
     * Both the view's retry counter and the current entity's counter are cleared, so a later retry
     * on the same entity starts from 0.
     */
    private void resetRetryCount() {
        if (mRetryTimes != 0) {
            mRetryTimes = 0;
        }
        if (mVideoEntity != null) {
            mVideoEntity.mRetryTimes = 0;
        }
    }

    @Override
    public int getProgress() {
        // This returns 0 when there is no progress bar, rather than failing.
        if (bottomProgressBar == null) {
            return 0;
        }
        return bottomProgressBar.getProgress();
    }

    /**
     * 获取播放的activity类型
     */
    public int getPlayPageType() {
        // Fullscreen overrides the stored page type. Once fullscreen ends, the earlier
        // non-fullscreen type is reported again.
        if (isFullscreen()) {
            return 3;
        }
        return playPageType;
    }

    public void setPlayPageType(int playPageType) {
        // Values -1 and 3 are ignored, so the previous type is kept. 3 is what getPlayPageType
        // reports while fullscreen, so it is never stored as the base type.
        if (playPageType != -1 && playPageType != 3) {
            this.playPageType = playPageType;
        }
    }

    public void setFullShareWindow(ShareDialog dialog) {
        shareDialog = dialog;
    }

    public void onPictureInPictureModeChanged(boolean isInMultiWindowMode) {
        // This time is recorded on every change, including when the player is not playing.
        lastPipChangeTime = System.currentTimeMillis();
        // The barrage is paused on leaving multi-window mode before the playing check, so it
        // pauses even when playback is idle.
        if (!isInMultiWindowMode) {
            pauseBarrage();
        }
        if (!isPlayingState()) {
            return;
        }
        // The play icon is toggled and the corner ad refreshed only while playing.
        if (isInMultiWindowMode) {
            hidePlayIcon();
        } else {
            showPlayIcon();
        }
        refreshCornerAd();
    }

    @Override
    public void setOnVideoOperationListener(VideoOperationListener listener) {
        this.controlListener = listener;
    }

    public NewSmallWindowView getNewSmallWindowView() {
        return smallWindowView;
    }

    /**
     * 确保小视频窗口view已经创立
     */
    public void ensureSmallWindowView() {
        // The view is created lazily, once per player. It starts GONE and routes its child clicks
        // to this view.
        if (smallWindowView == null) {
            smallWindowView = new NewSmallWindowView(getContext());
            smallWindowView.setHkVideoView(this);
            smallWindowView.setVisibility(GONE);
            smallWindowView.setChildClickListener(this);

            addView(smallWindowView);
        }
    }

    public void hideSmallWindow() {
        updateSmallWindowState(4);
    }

    /**
     * 获取关联的Activity的hashCode
     *
     * @return
     */
    public int getAssociateActivityHashCode() {
        return associateActivityHashCode;
    }

    /**
     * 设置关联的Activity的hashCode
     *
     * @param associateActivityHashCode
     */
    public void setAssociateActivityHashCode(int associateActivityHashCode) {
        this.associateActivityHashCode = associateActivityHashCode;
    }

    public void setmHotCommentListener(HkBaseVideoView.HotCommentListener mHotCommentListener) {
        this.hotCommentListener = mHotCommentListener;
    }

    @Override
    public void setFirstDisplayListener(PlaybackStateListener listener) {
        this.playerStateController = listener;
    }

    public void setMovieListener(HkBaseVideoView.ViewBinder listener) {
        this.videoStateHandler = listener;
    }

    public boolean isAnyOverlayShowing() {
        // An overlay counts as showing when the fullscreen pager is scrolled away from 0.
        // Otherwise it depends only on the screenshot share panel.
        if (mViewPager != null && fullScreenPageListener != null
                && fullScreenPageListener.getScrollY() != 0) {
            return true;
        }
        return screenshotController != null && screenshotController.getmSharePannel().isShown();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawing exceptions from children are printed and swallowed, so a failing frame does not
        // crash the view.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showToastWithHead(String headUrl, int tagType, String text) {
        // With no toast views or an empty text, nothing is shown and no hide is scheduled.
        if (playerToast != null && toastHeadView != null && toastText != null && !TextUtils.isEmpty(text)) {
            // 头像与当前视频作者头像不一致时不展示
            if (mVideoEntity != null && !TextUtils.isEmpty(mVideoEntity.author_icon) && !TextUtils.isEmpty(headUrl)
                    && !headUrl.equals(mVideoEntity.author_icon)) {
                return;
            }
            // The head view is reset before each toast, so a headless toast never shows the
            // previous toast's avatar. The V tag is applied only when a head URL is given.
            toastHeadView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(headUrl)) {
                toastHeadView.setHeadImage(headUrl);
                toastHeadView.setVisibility(View.VISIBLE);
            } else {
                toastHeadView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(headUrl)) {
                toastHeadView.setVTag(tagType, ViewUtils.IconDimen.SIZE_10);
            }
            // This hides a toast that is already visible before the new one starts its enter
            // animation. That call also clears its pending hide callback.
            if (playerToast.getVisibility() == VISIBLE) {
                hideToast();
            }
            toastText.setText(text);
            playerToast.setVisibility(VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.player_toast_enter);
            playerToast.startAnimation(anim);

            // This clears any earlier pending hide so that a new toast stays up for the full 2000
            // ms. It also drops every other message posted on toastHandler.
            toastHandler.removeCallbacksAndMessages(null);
            toastHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.player_toast_exit);
                    playerToast.startAnimation(anim);
                    playerToast.setVisibility(GONE);

                }
            }, 2000L);
        }
    }

    private void showToast(String text) {
        showToastWithHead(null, 0, text);
    }

    private void hideToast() {
        if (playerToast != null && playerToast.getVisibility() == VISIBLE) {
            playerToast.setVisibility(GONE);
            toastHandler.removeCallbacksAndMessages(null);
        }
    }

    public void setOnClickFullScreenListener(HkBaseVideoView.Checker listener) {
        this.fullscreenInterceptor = listener;
    }

    public void setOnFullScreenAdListener(HkBaseVideoView.FullScreenListener listener) {
        this.fullScreenListener = listener;
    }

    public boolean isMultiWindowMode() {
        return VideoPlayerUtils.isInMultiWindowMode(mActivity);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    public void hideFaceRecognize() {
        if (aiView != null) {
            aiView.hide();
        }
        if (faceRecognizeController != null) {
            faceRecognizeController.hide();
        }
    }

    private void refreshCornerAd() {
        if (bottomBarController != null) {
            bottomBarController.update(false, cornerAdView, mVideoEntity, isFullscreen());
        }
    }

    private void hideGuideLottie() {
        if (guideLottieView == null) {
            return;
        }
        if (guideLottieView.getVisibility() == VISIBLE) {
            guideLottieView.setVisibility(GONE);
            guideLottieView.cancelAnimation();
        }
    }

    private void hideLikeLottie() {
        if (likeDoubleClickLottie == null) {
            return;
        }
        if (likeDoubleClickLottie.getVisibility() == VISIBLE) {
            likeDoubleClickLottie.setVisibility(GONE);
            likeDoubleClickLottie.cancelAnimation();
        }
    }

    public void showBarrage() {
        if (barrageController != null) {
            barrageController.show(true);
        }
    }

    public void pauseBarrage() {
        if (barrageController != null) {
            barrageController.pause();
        }
    }

    private void maybeShowFullscreenGuide(int position, long duration) {
        if (canShowFullscreenGuide() && FullScreenGuide.getInstance().canShow(position, duration)) {
            fullscreenGuideTip.setText(FullScreenGuide.getInstance().getGuideText());
            fullscreenGuideTip.setVisibility(VISIBLE);
            try {
                JSONObject object = new JSONObject();
                if (mVideoEntity != null) {
                    object.put("vid", mVideoEntity.vid);
                    // The display log is sent only when a video entity exists. The tip is shown
                    // either way.
                    KPILog.sendDisplayLog("fullscreen_guide", "index", mVideoEntity.contentTag, object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            showBottomBar();
            // The hide is posted on the tip view itself, after the delay given by FullScreenGuide.
            fullscreenGuideTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideFullscreenGuide();
                }
            }, FullScreenGuide.getInstance().getShowDelay());
        }
    }

    private void hideFullscreenGuide() {
        if (fullscreenGuideTip != null) {
            fullscreenGuideTip.setVisibility(GONE);
        }
        // The bottom guide views are hidden only while the seek bar is not visible. This path
        // assumes bottomGuideView and bottomGuideLayout are set whenever progressSeekBar is.
        if (progressSeekBar != null && progressSeekBar.getVisibility() != VISIBLE) {
            bottomGuideView.setVisibility(GONE);
            bottomGuideLayout.setVisibility(GONE);
        }
    }

    private boolean canShowFullscreenGuide() {
        // The guide is limited to non-fullscreen, mType 0, non-pad devices, and videos that are
        // neither ads nor live. It is also skipped if the tip is already visible.
        return fullscreenGuideTip != null && fullscreenGuideTip.getVisibility() != VISIBLE && !isFullscreen()
                && mType == 0 && !VideoPlayerUtils.isPadDevice()
                && !VideoTypeUtils.isAdVideo(mVideoEntity) && !VideoTypeUtils.isLiveVideo(mVideoEntity);
    }

    public void relayoutViewPager() {
        if (isFullscreen() && mViewPager != null) {
            // The relayout is posted rather than called directly, so it runs on a later
            // message-loop turn instead of inside the current call.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    mViewPager.requestLayout();
                }
            });
        }
    }

    @Override
    public VideoEntity getVideoEntity() {
        return mVideoEntity;
    }

    @Override
    public void takeSnapshot(ICyberVideoView.OnSnapShotCompleteListener listener) {
        // With a null listener nothing happens.
        if (listener == null) {
            return;
        }
        // The listener may receive null when the texture view is missing or not yet available.
        listener.onSnapShotComplete(getVideoSnapsShot());
    }

    public Bitmap getVideoSnapsShot() {
        if (textureView != null && textureView.isAvailable()) {
            return textureView.getBitmap();
        }
        return null;
    }

    @Override
    public void onSnapShotResult(final int progress, String size) {
        showControllerTip(progress, size);
    }

    public void setiGetNextCallback(VideoEntityProvider callback) {
        this.videoEntityProvider = callback;
    }

    public void hideDlnaController() {
        if (dlnaController != null && dlnaController.isShowing()) {
            dlnaController.hide();
        }
    }

    /**
     * The player is resumed and seeked back to currentPosotion even when the requested clarity
     * equals the current one.
     */
    private void switchClarity(final int playModeType, long currentPosotion) {
        resume();
        seekTo(currentPosotion);

        if (playModeType != mPlayType) {
            // The choice is saved and mPlayType updated before release and prepare, so the newly
            // prepared source matches playModeType.
            ClarityUtils.setSelectedClarity(playModeType);
            mPlayType = playModeType;
            updateCoverBitmap(true);
            release();
            prepareVideo(playModeType);
            setStateAndUi(1);

            if (clarityText != null) {
                clarityText.setText(ClarityUtils.getClarityLabel(getContext(), playModeType));
            }
            onClaritySwitched();
        }

        // While casting from HomeActivity, the floating window is paused and reattached after
        // every call, whether or not the clarity changed.
        if (mContext instanceof HomeActivity && DlnaPlayer.getInstance().casting) {
            ScreenFloatManager.getInstance().onPause((HomeActivity) mContext);
            ScreenFloatManager.getInstance().tryAttach(((HomeActivity) mContext));
        }
    }

    public void hideCommendView() {
        if (commendView != null) {
            commendView.hide();
        }
    }

    public void setHandleClickUIJumpListener(ClickJumpHandler listener) {
        this.interceptListener = listener;
    }

    private void maybeShowGuideAnimation(final int playTimeMs) {
        // The animation runs only at the start of playback (playTimeMs == 0) and outside
        // fullscreen. recordEnter is called first so that shouldShow can limit repeats for
        // currentVid.
        if (FullScreenTriggerConfig.getInstance().shouldShow(currentVid) && playTimeMs == 0 && !isFullscreen()
                && bottomGuideView != null) {
            FullScreenTriggerConfig.getInstance().recordEnter(currentVid);
            bottomGuideView.playAnimation();
            // Controls are hidden after the animation's own duration. That duration is a long cast
            // to int.
            hideControlsDelayed((int) bottomGuideView.getDuration());
        }
    }
}
