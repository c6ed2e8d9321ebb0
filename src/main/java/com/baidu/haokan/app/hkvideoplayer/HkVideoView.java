package com.baidu.haokan.app.hkvideoplayer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.ad.device.PlayerStateReporter;
import com.baidu.haokan.ad.device.VideoPlayRecorder;
import com.baidu.haokan.ad.screen.AdScreenScale;
import com.baidu.haokan.ad.video.AdFeedManager;
import com.baidu.haokan.ad.video.AdVideoController;
import com.baidu.haokan.ad.video.AdVideoFloatAnimator;
import com.baidu.haokan.ai.smilelike.LuckysmileConfig;
import com.baidu.haokan.ai.smilelike.SmileLikeController;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.aps.plugin.HkPluginLoader;
import com.baidu.haokan.app.feature.autoplay.AutoPlayCountDownViewManager;
import com.baidu.haokan.ad.AdStateListener;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlaySwitch;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.index.IndexConfig;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.NextTipConfig;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.collection.VideoCollectionManager;
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity;
import com.baidu.haokan.app.feature.video.highlights.HighlightsManager;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackPlayManager;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;
import com.baidu.haokan.app.hkvideoplayer.controller.ImmersiveStatusBarHelper;
import com.baidu.haokan.app.hkvideoplayer.controller.PlayAfterMaskController;
import com.baidu.haokan.app.hkvideoplayer.controller.ShareController;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.mvp.FaceRecognizeController;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.FacePlayer;
import com.baidu.haokan.app.hkvideoplayer.state.FlagHolder;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullScreenSlideViewPagerAdapter;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullScreenViewPagerChangeListener;
import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;
import com.baidu.haokan.app.hkvideoplayer.view.SharePlayerCallbacks;
import com.baidu.haokan.app.hkvideoplayer.small.SmallWindowHelper;
import com.baidu.haokan.app.hkvideoplayer.top.TopVideoConfig;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.FirstFrameUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.LivePreviewUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.ViewRectAnimator;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.fragment.swipefragment.SwipeBackLayout;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.live.scheme.LiveSchemeHelper;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.subscribe.fragment.DynamicHomeAct;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.rm.utils.StatusBarUtils;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Manager of VideoView. Manages all videoViews, from feed card to detail page.
 */
public final class HkVideoView extends HkBaseVideoView implements FacePlayer, ExtendedPlayerView, SharePlayerCallbacks, SwipeBackLayout.SwipeBackListener, AutoPlayCountDownViewManager.AutoPlayListener {

    /**
     * Log tag for this view, taken from the player manager's tag so that both log under one name.
     */
    public static String logTag = HkVideoManager.LOG_TAG;

    public static boolean sDebugEnabled = false;

    public static boolean sForceLive = false;

    /**
     * Looked up by id in initShareButton and null when the layout has no such view, so every use
     * checks it first. It is made visible only for an entity whose status is -1, and hidden again
     * in window mode and at completion.
     */
    public ImageView fullscreenShareButton;

    /**
     * Found by id in initShareController, which gives it this view as its share host. It is hidden
     * whenever the preparing, playing, normal or ad UI comes up.
     */
    public ShareController shareController;

    /**
     * Set in onHostPause before the base pause runs, and cleared in onHostResume after the base
     * resume; isPlaying3 and isPlaying4 both return it unchanged.
     */
    public boolean activityPaused;
    /** A start request that waits for the user, a start that is held back, and a start asked for meanwhile. */
    public boolean waitForUserStart;
    /**
     * While waitForUserStart is set, the seven-argument startPlayback does not play. If this flag
     * is false, it hides the widgets and sets pendingStart instead; if this flag is true, the
     * request is dropped without a trace.
     */
    public boolean startBlocked;
    public boolean pendingStart;
    /** The view went away with the page's back action. */
    public boolean hiddenOnBack;
    /** Playback paused for the host; it resumes or restarts once the ad or host lets it. */
    public boolean needResumeFromSerial;
    /** The feed holder this view plays in, when the page hands one in. */
    public Object viewHolder;
    /** The next-video button of the fullscreen controls, when the layout has one. */
    public View nextButton;
    /** Ad hooks a page may hand in: the ad display helper and its time line, and the full-screen ad landing. */
    public AdDisplayHelper adDisplayHelper;
    /**
     * Passed unchanged to adDisplayHelper.onProgress on each progress tick while the global play
     * state is 2. It is set together with the helper by setAdDisplayHelper.
     */
    public long[] adTimeline;
    /**
     * Consulted when a new entity that is not a top view starts while a full-screen ad is on: the
     * ad flag is cleared first, then closeLanding is called if this controller was set.
     */
    public FullScreenAdController fullScreenAdController;

    /** Told where the main video stands, so ads can be laid over it at their times. */
    public interface AdDisplayHelper {
        /**
         * Called after every setVideoEntityWithType, once the base class already holds the new
         * entity.
         */
        void onEntitySet();

        /**
         * Called from toggleUi only when the global state is 2, this view is the current serial
         * item (or there is none), and coverImage7 is not visible.
         */
        void onPauseToggled();

        /**
         * Called from onScreenModelChanged, after the base class has handled the orientation
         * change.
         */
        void onPrepared();

        /**
         * Called before the base progress update, and only in global state 2. The position passed
         * here is the same value VideoPlayRecorder saves afterwards.
         */
        void onProgress(int playState, int position, long[] timeline);
    }

    /** The landing page of a full-screen ad. */
    public interface FullScreenAdController {
        void closeLanding();
    }

    /** Shows or hides the status bar of the host window. */
    private void setStatusBarVisible(android.view.Window window, boolean visible) {
        // Adding FLAG_FULLSCREEN to the window hides the status bar and clearing it shows the bar
        // again. This hides the bar for full-screen ads on the home activity and brings it back
        // when the AI view closes over an ad.
        if (visible) {
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Told when the player starts loading a source, and when it starts playing it. */
    public interface LoadingListener {
        /**
         * Called from playCurrent after the base start, with the entity's video_src. It is skipped
         * when no entity is bound.
         */
        void onPlayerLoading(String path);

        /**
         * Called from onVideoStart. This view always passes false for isPlayByLocal.
         */
        void onPlayerPlaying(boolean isPlayByLocal, String path);
    }

    /** Told when the page hides this player. */
    public interface HideVideoViewListener {
        /**
         * Called at the end of hideVideoView, after the internal hide has run and the full-screen
         * ad root has been hidden.
         */
        void onHide();
    }

    /**
     * Both listeners are optional, and each call site checks for null before use.
     */
    public LoadingListener loadingListener;
    public HideVideoViewListener hideVideoViewListener;

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setHideVideoViewListener(HideVideoViewListener listener) {
        this.hideVideoViewListener = listener;
    }

    /** The detail page closed: leaving full screen no longer goes back to it. */
    public void afterDetailBack() {
        setToBackDetail(false);
    }

    /** Back from picture-in-picture: the player lays itself out for the page again. */
    public void restoreFromPip() {
        // Runs the base picture-in-picture change handling with false, as if the mode had ended,
        // and then asks for a new layout pass.
        onPictureInPictureModeChanged(false);
        requestLayout();
    }

    /** The full-screen ad was tapped (delivered after the page came back to the front). */
    public void onAdClicked() {
        // The listener belongs to the base class and may be null; in that case the click is
        // dropped.
        if (onFullScreenAdListener != null) {
            onFullScreenAdListener.onClicked(true);
        }
    }

    /** The small (back-play) window is showing. */
    public static boolean isSmallWindowShowing() {
        // Reads the same static back-play flag as isBarrageBlocked, isAnyVideoPlaying and
        // isActive, so these four answers always agree.
        return isBackPlayMode();
    }

    /** The live preview on feed covers is switched on (by the feed config). */
    public static boolean livePreviewEnabled;

    public static boolean isLivePreviewEnabled() {
        return livePreviewEnabled;
    }

    /** No barrage is laid over the small window. */
    public static boolean isBarrageBlocked() {
        return isBackPlayMode();
    }

    /**
     * A drag-down of the player is under way (the feed's pull-to-refresh waits for it to end).
     * No player of this build is dragged down, so it stays false.
     */
    public static boolean sDraggingDown;

    /** The small window's video view is on (its callers: no corner ad, no pause overlay, tap refreshes the window). */
    public static boolean isAnyVideoPlaying() {
        return isBackPlayMode();
    }

    public static boolean isActive() {
        return isAnyVideoPlaying();
    }

    /** The app came back to the front: the player manager may play again. */
    public static void onAppResume() {
        // Static, so a page can call it without holding a view. It acts on the shared
        // HkVideoManager singleton, not on any one HkVideoView.
        HkVideoManager.getInstance().resume();
    }

    /** Whether a feed video may move into the small window (switched off by config). */
    public static boolean smallWindowEnabled = true;

    public boolean isInFullScreenSlide() {
        // Delegates to the base class's full-screen slide switch; this view adds no condition of
        // its own.
        return isFullScreenSlideEnabled();
    }

    /** The small window ends its video: the view goes back to its idle state. */
    public void clearPlaybackState() {
        // Moves the view to state 0. resetPlayback leaves state 0 without a release, and the
        // seven-argument startPlayback accepts state 0 as ready for a new start.
        setStateAndUi(0);
    }

    public void initNewSmallWindowView() {
        ensureSmallWindowView();
    }

    /** The fullscreen pager stands on its last item. */
    public boolean isOnLastItem() {
        return !canScrollNext();
    }

    /** The view holds the video with this vid. */
    public boolean isSameVideo(String vid) {
        // A null vid returns false, even when currentVid is also null; TextUtils.equals alone
        // would count two nulls as equal.
        return vid != null && isCurrentVideo(vid);
    }

    /** The view plays the video with this vid now. */
    public boolean isPlayingVideo(String vid) {
        // Unlike isSameVideo, a null vid is not rejected here. With no current vid both sides are
        // null, so the answer then depends only on isPlaying.
        return isPlayingVid(vid);
    }

    /** The view holds this entity. */
    public boolean isCurrentEntity(VideoEntity entity) {
        // Compares by vid only, so a different entity object with the same vid counts as current.
        return entity != null && isCurrentVideo(entity.vid);
    }

    public boolean isPlayingVid(String vid) {
        return isCurrentVideo(vid) && isPlaying();
    }

    private void hideShareButtonFull() {
        if (fullscreenShareButton != null) {
            fullscreenShareButton.setVisibility(View.GONE);
        }
    }

    /** The feed shows its big-screen (immersive) style. */
    private boolean isImmersiveStyle() {
        return IndexImmersiveMode.isBigScreenEnabled();
    }

    /** Leaving fullscreen ends the live preview laid over the cover. */
    private void unbindLivePrepare() {
        // Only hides the preview image. The image stays in the hierarchy, and
        // setCoverLayoutVisible shows it again later.
        if (livePreviewView != null) {
            livePreviewView.setVisibility(GONE);
        }
    }

    /** The buy buttons open the video's pay page. */
    private void goToPayment(Context context) {
        // Does nothing without a bound entity or without a pay URL. Otherwise the URL is handed to
        // SchemeBuilder and handled in the given context.
        if (mVideoEntity != null && !TextUtils.isEmpty(mVideoEntity.payPlayUrl)) {
            new SchemeBuilder(mVideoEntity.payPlayUrl).handle(context);
        }
    }

    public void setAdDisplayHelper(AdDisplayHelper helper, long[] timeline) {
        // The helper and the timeline are stored as a pair. Passing a null helper stops the pause,
        // prepare and progress callbacks, but the timeline field still keeps the array passed in.
        this.adDisplayHelper = helper;
        this.adTimeline = timeline;
    }

    public void setFullScreenAdController(FullScreenAdController controller) {
        this.fullScreenAdController = controller;
    }
    /** Switches shared by every player: the seek bar is being dragged; auto-next, the free-watch limit and hiding the controller while buffering are turned off. */
    public static boolean isTrackingSeekBar;
    public static boolean autoNextDisabled;
    public static boolean skipFreeLimit;
    public static boolean sHideControllerOnBuffering;
    /** Shared by the pages: a player is in full screen; a player's move (feed, detail, float) is animating. */
    public static boolean isFullScreen;
    /**
     * Set to true when startAnimator starts an animator and cleared in that animator's end
     * callback, which Android also calls after a cancel. It is static, so all views share it.
     */
    public static boolean isAnimating;

    /**
     * Created in initLivePreviewView as a full-size child with margins of -2 px on every side. Its
     * visibility follows setCoverLayoutVisible.
     */
    public ImageView livePreviewView;

    public LivePreviewClickListener livePreviewClickListener;

    /**
     * Time of the last counted tap in handleTouchEvent. It is set to zero after a double tap, so a
     * third quick tap starts a new pair instead of playing a second animation.
     */
    public long lastTapTime3;

    /**
     * Created in init. The float, drag and translate methods near the end of the class all
     * delegate to it, and animateTransition asks it whether an ad entity needs its own animator.
     */
    public AdVideoFloatAnimator adVideoSwitcher;

    /**
     * Created on the first attach and reused across later attaches; it is attached on every attach
     * and detached on every detach.
     */
    public PlayerEventSubscriber screenEventHelper;

    /**
     * The animator last passed to startAnimator. cancelRunningAnimator cancels it only while it is
     * still running.
     */
    public Animator mAnimator;

    /**
     * While true, hideVideoViewInternal skips the release and the hide and resumes the serial
     * switcher instead. onAdStateChanged also returns early, and isLandscapeLocked returns false.
     */
    public boolean hideDisabled = false;

    /**
     * Changed through setAutoPlayEnabled. When false, onAdStateChanged returns early and
     * isLandscapeLocked returns false.
     */
    public boolean enableAutoPlay = true;

    /**
     * The options object used for every cover load; setCoverImage adds its size and crop mode to
     * it before each load.
     */
    public RequestOptions centerCropRequestOptions = new RequestOptions().centerCrop().format(HaokanGlide.getDecodeFormat());

    public RequestOptions coverRequestOptions = new RequestOptions().format(HaokanGlide.getDecodeFormat());

    /**
     * Runs the 300 ms rect animation used when animateTransition receives a four-value position.
     */
    public ViewRectAnimator animationHelper = new ViewRectAnimator();

    /**
     * Applies status bar padding and colour around the top container when the AI view opens or
     * closes.
     */
    public ImmersiveStatusBarHelper shareHelper = new ImmersiveStatusBarHelper();

    /**
     * The last x and y passed to moveVideoView, including the Integer.MAX_VALUE markers that mean
     * no move. computeTopY and the end-of-animation layout read it back.
     */
    public int[] movedPosition = new int[2];

    /**
     * The page type stored by savePlayPageType. restorePlayPageType puts it back, and clears it
     * only when it was 1.
     */
    public int savedPlayPageType = 0;

    /**
     * Posted 350 ms after a host resume and removed on a host pause, so a pause soon after a
     * resume cancels the pending hide.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            notifyControllerVisibility(false);
            updateSystemBarsForAd();
        }
    };

    /**
     * Set to false by resumeFromSerial. onAdEnd calls resumeFromSerial when this flag is true and
     * the state is 5, or 3 entered from 5, provided needResumeFromSerial did not take the first
     * branch.
     */
    public boolean pendingAdResume = false;

    private Animator.AnimatorListener spreadAnimationListener;

    /**
     * Final, so the same instance can be removed before each new banner and posted again, which
     * gives every banner a fresh five-second timer.
     */
    private final Runnable paymentBannerHideRunnable = new Runnable() {
        @Override
        public void run() {
            if (paymentBanner != null) {
                paymentBanner.setVisibility(GONE);
            }
        }
    };

    public HkVideoView(Context context) {
        super(context);
        // Every constructor ends with init, so all four entry points set up the same child views,
        // listeners and ad animator.
        init();
    }

    public HkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HkVideoView(Context context, boolean isInPipMode) {
        super(context, isInPipMode);
        init();
    }

    /**
     * 初始化
     */
    public void init() {
        // Order of setup: the live preview child is added, the share controller and button are
        // looked up, the share click is bound, the view is registered with PlayerStateReporter,
        // and the ad float animator is created.
        initLivePreviewView();
        initView();
        initListener();
        PlayerStateReporter.getInstance().setVideoView(this);
        adVideoSwitcher = new AdVideoFloatAnimator();
    }

    @Override
    public void setVideoEntityWithType(VideoEntity videoEntity, int videoViewType) {
        // The base class takes the entity first. The ad helper, the strategy debug listener and
        // the play recorder are then told in that order, so each of them sees the new entity
        // already bound.
        super.setVideoEntityWithType(videoEntity, videoViewType);
        if (adDisplayHelper != null) {
            adDisplayHelper.onEntitySet();
        }
        if (strategyDebugListener != null) {
            strategyDebugListener.onStrategyChanged(videoEntity);
        }
        VideoPlayRecorder.getInstance().setVideoEntity(videoEntity);
    }

    public void setUiMode(int mode) {
        super.setUiType(mode);
    }

    public void initView() {
        initShareController();
        initShareButton();
        noopInitHook();
    }

    private void initShareController() {
        // The controller is optional in the layout. Without it, shareClicked does nothing.
        shareController = findViewById(R.id.share_view_controller);
        if (shareController != null) {
            shareController.setShareHost(this);
        }
    }

    public void initListener() {
        // Runs after initView, so the share button has already been looked up. When the button is
        // missing, no click listener is set.
        bindFullscreenShareClick();
    }

    public void bindFullscreenShareClick() {
        if (fullscreenShareButton != null) {
            fullscreenShareButton.setOnClickListener(this);
        }
    }

    public void setClickCallBack(ViewClickCallback callBack) {
        viewCallback = callBack;
    }

    /**
     * @param callback 点击返回图标回调
     */
    public void setOnBackBtnClickListener(VoidCallback callback) {
        closeCallback = callback;
    }

    /**
     * @param completionListener 完成播放的回调
     */
    public void setOnAutoCompleteListener(CompletionListener completionListener) {
        // completeListener and completionListener are separate fields. This method sets the first;
        // startPlayback and setOnVideoViewReleasedListener set the second.
        this.completeListener = completionListener;
    }

    @Override
    public void addPlayerListener(com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener l) {
        // The ExtendedPlayerView entry points use the same list as addFullScreenListener and
        // removeFullScreenListener.
        addFullScreenListener(l);
    }

    @Override
    public void removePlayerListener(com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener l) {
        removeFullScreenListener(l);
    }

    /** The page's own full-screen listener: setting a new one replaces the one set before. */
    public com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener pageFullScreenListener;

    public void setFullScreenListener(com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener l) {
        // The previous page listener is removed first, so at most one page listener is in the
        // list, and listeners added through addFullScreenListener are left alone. Passing null
        // only removes the old one.
        if (pageFullScreenListener != null) {
            fullScreenListeners.remove(pageFullScreenListener);
        }
        pageFullScreenListener = l;
        if (l != null) {
            fullScreenListeners.add(l);
        }
    }

    public void addFullScreenListener(com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener l) {
        fullScreenListeners.add(l);
    }

    public void removeFullScreenListener(com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener l) {
        fullScreenListeners.remove(l);
    }

    public void startPlayback(Integer ownerListViewHash, VideoEntity videoEntity, int[] position, Drawable bitmap,
                                      SerialSwitcher.SerialSwitchListener stateListener) {

        // Forwards with video view type 0.
        startPlayback(ownerListViewHash, videoEntity, position, bitmap, stateListener, 0);

    }

    /**
     * 启动一个滚动列表的视频
     *
     * @param ownerListViewHash 父view的hash值
     * @param videoEntity       播放视频的视频数据
     * @param position          视频的位置
     * @param bitmap            封面位图
     * @param stateListener     播放状态监听
     * @param videoViewType     播放页类型
     */
    public void startPlayback(Integer ownerListViewHash, VideoEntity videoEntity, int[] position, Drawable bitmap,
                                      SerialSwitcher.SerialSwitchListener stateListener, int videoViewType) {
        // Sets the serial switch listener, starts with no completion listener and page type 0, and
        // then hides the spread animation view whatever the start decided.
        setOnSerialSwitchListener(stateListener);

        startPlayback(ownerListViewHash, videoEntity, position, bitmap, videoViewType, null, 0);

        //停动画
        if (videoSpreadAnimation != null) {
            videoSpreadAnimation.setVisibility(GONE);
        }
    }

    /**
     *
     * @param ownerListViewHash 父view的hash值
     * @param videoEntity       播放视频的数据
     * @param position          视频的位置
     * @param bitmap            封面位图
     * @param stateListener     播放状态监听
     * @param needHideCover     是否要关闭显示封面图
     * @param hasSpreadAnimation 是否需要播放动画
     */
    public void startPlayback(Integer ownerListViewHash, VideoEntity videoEntity,
                              int[] position, Drawable bitmap, SerialSwitcher.SerialSwitchListener stateListener,
                              boolean needHideCover, boolean hasSpreadAnimation) {
        setOnSerialSwitchListener(stateListener);
        // With an animation, the cover animation plays unless the view is fullscreen or the cover
        // is to be hidden. Without one, any visible spread animation is stopped and hidden before
        // the start. This overload always starts with view type 0.
        if(hasSpreadAnimation) {
            playAnimatedCover(needHideCover);
        } else {
            if (videoSpreadAnimation != null && VideoPlayerUtils.isVisible(videoSpreadAnimation)) {
                videoSpreadAnimation.clearAnimation();
                videoSpreadAnimation.setVisibility(GONE);
            }
        }
        startPlayback(ownerListViewHash, videoEntity, position, bitmap, 0);

    }

    /**
     * @param ownerListViewHash 父view的hash值
     * @param videoEntity       播放视频的数据
     * @param position          视频的位置
     * @param bitmap            封面位图
     * @param stateListener     播放状态监听
     * @param needHideCover     是否要关闭显示封面图
     * @param hasSpreadAnimation 是否需要播放动画
     * @param mute              是否静音播放
     */
    public void startPlayback(Integer ownerListViewHash, VideoEntity videoEntity,
                              int[] position, Drawable bitmap, SerialSwitcher.SerialSwitchListener stateListener,
                              boolean needHideCover, boolean hasSpreadAnimation, boolean mute) {
        // A null entity returns before anything changes, the listener included.
        if (videoEntity == null) {
            return;
        }
        setOnSerialSwitchListener(stateListener);
        if (hasSpreadAnimation) {
            playAnimatedCover(needHideCover);
        }
        // The shared manager's mute is written only when it differs from the request, so an equal
        // request leaves the manager untouched.
        if (HkVideoManager.getInstance().isPlayerMute() != mute) {
            HkVideoManager.getInstance().setMute(mute);
        }
        // One-shot flag: it is cleared before posting, so only the first start after it was raised
        // posts the entity's content tag as event type 15093.
        if (AutoPlayHelper.needPostContentTag) {
            AutoPlayHelper.needPostContentTag = false;
            EventBus.getDefault().post(new TabParamBuilder().setType(15093).setObj(videoEntity.contentTag));
        }
        // 同一个视频且未在播放时直接继续播放
        if (isCurrentVideo(videoEntity.vid) && videoEntity == mVideoEntity && !isPlaying()) {
            // Same vid, same entity object and not playing: playback resumes in place with page
            // type 1 instead of a full restart. A different object with the same vid goes to the
            // full start, which does nothing while the view is shown with that vid and only
            // reports same_vid.
            resume();
            setPlayPageType(1);
        } else {
            // Starts with view type 0, no completion listener and page type 1.
            startPlayback(ownerListViewHash, videoEntity, position, bitmap, 0, null, 1);
        }
    }

    /**
     *设置早播动画
     * @param needHideCover
     */
    private void playAnimatedCover(boolean needHideCover) {
        // No animation plays in fullscreen, when the cover is to be hidden, or when the layout has
        // no animation view.
        if (!isFullscreen() && !needHideCover && videoSpreadAnimation != null) {
            videoSpreadAnimation.clearAnimation();
            videoSpreadAnimation.playAnimation();
            // The listener is added once and kept, so repeated starts add no more end callbacks
            // to the same view.
            if (spreadAnimationListener == null) {
            spreadAnimationListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // On end the view is cleared and hidden. On cancel it is only cleared, so a
                    // cancelled animation leaves the view visible until something else hides it.
                    if(videoSpreadAnimation != null) {
                        videoSpreadAnimation.clearAnimation();
                        videoSpreadAnimation.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if(videoSpreadAnimation != null) {
                        videoSpreadAnimation.clearAnimation();
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            };
            videoSpreadAnimation.addAnimatorListener(spreadAnimationListener);
            }
            // Speed 3 is set on every call, after the play request.
            videoSpreadAnimation.setSpeed(3.0f);
        }
    }

    /**
     * @param ownerListViewHash 父view的hash值
     * @param videoEntity       播放视频的视频数据
     * @param position          视频的位置
     * @param bitmap            封面位图
     * @param videoViewType            视频类型
     */
    public void startPlayback(Integer ownerListViewHash, VideoEntity videoEntity, int[] position, Drawable bitmap, int videoViewType) {
        // Forwards with no completion listener and page type 0.
        startPlayback(ownerListViewHash, videoEntity, position, bitmap, videoViewType, null, 0);
    }

    /**
     * @param ownerListViewHash 父view的hash值
     * @param newEntity         视频的实体类
     * @param position          视频的位置
     * @param bitmap            封面bitmap
     * @param videoViewType            视频类型
     */
    public void startPlayback(Integer ownerListViewHash, VideoEntity newEntity, int[] position,
                              Drawable bitmap, int videoViewType, HkVideoPlayer.CompletionListener completionListener, int playPageType) {
        VideoLog.w(logTag, "onCoverImgClick : ");
        // Work happens only when the view is hidden or the vid differs. A visible view on the same
        // vid falls through to the "same_vid" tracking below; a null entity does nothing.
        if (newEntity != null && (!isShown() || !isCurrentVideo(newEntity.vid))) {
            // An auto-play countdown may take over the request. In that case the vid is reported
            // as not played with reason intercept_play, and nothing else changes.
            if (interceptPlay(newEntity, videoViewType)) {
                VideoLog.w(logTag, "onCoverImgClick : onInterceptPlayVideo " + videoViewType);
                VideoSchemeTracker.reportNoPlay(newEntity.vid, "intercept_play");
                return;
            }

            // Any live small window is asked to close before this view takes over the start.
            LiveSchemeHelper.requestCloseLiveSWindow();

            if (isFullScreenAd() && !newEntity.isTopView) {
                setFullScreenAd(false);
                if (fullScreenAdController != null) {
                    fullScreenAdController.closeLanding();
                }
            }

            // The entity is marked for highlights and for the collection before the early returns
            // below. These records therefore change even when the small-window branch or the
            // view-type check ends the call.
            HighlightsManager.getInstance().markExcellent(newEntity);
            VideoCollectionManager.getInstance().updateCurrentPlayVid(newEntity);
            //点击时先隐藏前贴封面，避免卡顿
            releaseFrontAd(true);

            SmallWindowHelper.markPlaying(newEntity);
            // Small-window path: in back-play mode the entity goes to SmallWindowManager and the
            // method returns, so none of the layout, position or ad steps below run. With view
            // type 1 the view first drops its list hash and rebinds the entity. The manager gets
            // mode 3 when mType is not 0, otherwise 2.
            if (isBackPlayMode()) {
                if (videoViewType == 1) {
                    ownerListViewHash = null;
                    resetPlayback();
                    setupEntity(newEntity, 1);
                    refreshControls();
                }
                SmallWindowManager.playEntity(this, newEntity, mType != 0 ? 3 : 2);
                VideoLog.w(logTag, "onCoverImgClick mIsSmallWindow");
                return;
            }

            // Without the big-screen style, a view whose mType is 1 refuses a request of view type
            // 0 and reports not_view_type.
            if (!IndexImmersiveMode.isBigScreenEnabled() && mType == 1 && videoViewType == 0) {
                VideoLog.w(logTag, "onCoverImgClick mType == VIDEO_TYPE_DETAIL && videoViewType == VIDEO_TYPE_FEED");
                VideoSchemeTracker.reportNoPlay(newEntity.vid, "not_view_type");
                return;
            }

            PictureInPictureUtils.clear(mContext);

            CommonUtil.logInStackTrace("video_view_create");

            // The current size is kept, with only a right margin dropped, when one of these holds:
            // view type 1 without big-screen style, back-play mode, the view already exactly
            // filling a full-width feed row, or a live preview or full-height live entity. A
            // horizontal auto-play live always takes the else branch. Since && binds tighter than
            // ||, the three size checks form a single term.
            if ((!IndexImmersiveMode.isBigScreenEnabled() && videoViewType == 1
                    || isBackPlayMode()
                    || getHeight() == ViewUtils.getFeedItemHeight()
                    && getLayoutParams().height == ViewUtils.getFeedItemHeight()
                    && getWidth() == ScreenManager.get().getScreenWidth()
                    || VideoTypeUtils.isLivePreview(newEntity)
                    || VideoTypeUtils.isFullHeightLive(newEntity))
                    && !newEntity.isAutoPlayHorizontalLive) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                // A positive right margin, as the live-preview layout in setupEntity leaves it, is
                // cleared together with the bottom margin and the padding.
                if (layoutParams != null && layoutParams.rightMargin > 0) {
                    clearLayoutMargins(layoutParams);
                }
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                // -1 is MATCH_PARENT, so the view spans the parent's width and takes the height of
                // one feed item.
                layoutParams.width = -1;
                layoutParams.height = ViewUtils.getFeedItemHeight();
                clearLayoutMargins(layoutParams);
                setLayoutParams(layoutParams);
                // Passing false shows the controls and hides the live preview image. It also
                // clears the serial click listener and the completion listener.
                setCoverLayoutVisible(false);
            }

            // Size overrides by kind of entity, applied after the general branch. Small feed
            // videos and portrait auto-play lives get their own row heights and are marked as
            // played; a full-screen ad fills the parent and hands the entity to the ad root. Only
            // the first kind that matches applies.
            if (newEntity.isFeedSmallVideo) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                layoutParams.width = -1;

                int feedSmallVideoItemHeight = ViewUtils.getFeedSmallVideoItemHeight(mContext, newEntity);
                layoutParams.height = feedSmallVideoItemHeight;
                clearLayoutMargins(layoutParams);
                setLayoutParams(layoutParams);

                newEntity.isPlayed = true;
            } else if (newEntity.isAutoPlayPortraitLive) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                layoutParams.width = -1;

                int feedPortraitLiveItemHeight = ViewUtils.getFeedPortraitLiveItemHeight(mContext, newEntity);
                layoutParams.height = feedPortraitLiveItemHeight;
                clearLayoutMargins(layoutParams);
                setLayoutParams(layoutParams);

                newEntity.isPlayed = true;
            } else if(isFullScreenAd()){
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
                layoutParams.width = -1;
                layoutParams.height = -1;
                clearLayoutMargins(layoutParams);
                setLayoutParams(layoutParams);
                fullScreenAdRoot.setVideoEntity(newEntity);
            }

            // Order matters here. notifyVideoHidden inside resetPlayback reads the old list hash
            // and vid to tell the feed row, so the release has to run before the next lines
            // overwrite them.
            resetPlayback();
            this.ownerListViewHash = isBackPlayMode() ? null : ownerListViewHash;
            setupEntity(newEntity, videoViewType);
            refreshControls();

            // Fullscreen puts the view at y 0; otherwise computeTopY picks the y from the position
            // or from the feed holder. position[0] is always read, so position needs at least two
            // values on this path.
            if (!isBackPlayMode()) {
                int top = isFullscreen() ? 0 : computeTopY(false, position);
                moveVideoView(position[0], top);
            }

            // For feed starts that are neither a full-height live nor a full-screen ad, the host's
            // top and bottom bars (HomeActivity) or its nav and tab (UgcActivity) are brought
            // above the player again.
            if (videoViewType == 0 && !VideoTypeUtils.isFullHeightLive(newEntity) && !isFullScreenAd()) {
                if (mContext != null && mContext instanceof HomeActivity) {
                    HomeActivity activity = (HomeActivity) mContext;
                    activity.bringTopBottomBarToFront();
                } else if (mContext != null && mContext instanceof UgcActivity) {
                    UgcActivity activity = (UgcActivity) mContext;
                    activity.bringNavAndTabToFront();
                }
            }
            this.setVisibility(View.VISIBLE);
            if (smallWindowHint != null) {
                smallWindowHint.setVisibility(GONE);
            }
            // completionListener is replaced on every real start, even by null.
            this.completionListener = completionListener;
            // View type 1 forces page type 2 whatever the caller passed. For example, a start with
            // view type 1 and page type 1 is logged and set with page type 2.
            if (videoViewType == 1 && playPageType != 2) {
                playPageType = 2;
            }
            VideoLog.e(logTag, "onCoverImgClick : " + newEntity.title + "..url.." + newEntity.video_src + "\nstate=" + getGlobalPlayState() + ", mType=" + mType + ", videoViewType=" + videoViewType + ", playPageType=" + playPageType);
            setPlayPageType(playPageType);
            // Only states 0 and 7 start anything here. In other states, such as 6, the view is
            // bound and laid out but no start call is made.
            if (getGlobalPlayState() == 0
                    || getGlobalPlayState() == 7) {
                if (!waitForUserStart) {
                    // 记录点击时间
                    ClickRecord.getInstance().save(newEntity.vid, System.currentTimeMillis());

                    // When a front ad is shown it plays first; the hide callback set in
                    // tryPlayFrontAd then calls playCurrent for the main video.
                    if (tryPlayFrontAd(mVideoEntity)) {
                        VideoLog.e(logTag, "has front ad");
                    } else {
                        VideoLog.e(logTag, "prepareVideo");
                        playCurrent();
                    }
                } else if (!startBlocked) {
                    hideAllWidgets2();
                    pendingStart = true;
                }
            }
            // Returns after every real start, so the same_vid report below is reached only when
            // the view is shown with that vid already current.
            return;
        }
        if (newEntity != null) {
            VideoSchemeTracker.reportNoPlay(newEntity.vid, "same_vid");
        }
    }

    public int[] getFeedItemXy() {
        // Only a BaseViewHolder can report a location. Any other holder, or none, gives null, and
        // computeTopY then keeps the y it was given.
        int[] result = null;
        if (viewHolder != null && viewHolder instanceof BaseViewHolder) {
            result = ((BaseViewHolder) viewHolder).getRootLocation();
        }
        return result;
    }

    public void animateTransition(Integer ownerListViewHash, VideoEntity entity, int[] position, Drawable bitmap,
                                  SerialSwitcher.SerialSwitchListener stateListener, boolean needHideCover, boolean hasSpreadAnimation) {

        // Prepares the view over a feed row without starting playback. A new vid stops the serial
        // switcher, moves a state-6 view to state 0, loads the new cover, shows buffering and
        // drops the front ad. The same vid in state 6 only hides the start button.
        setOnSerialSwitchListener(stateListener);

        // entity must not be null, because its vid is read before any check.
        if (!isCurrentVideo(entity.vid)) {
            if (getConrolerSerialSwitcher() != null) {
                getConrolerSerialSwitcher().stop();
            }

            if (getGlobalPlayState() == 6) {
                setStateAndUi(0);
            }
            setCoverImage(entity);
            onBufferStart(0);
            //点击时先隐藏前贴封面，避免卡顿
            releaseFrontAd(true);
        } else if (getGlobalPlayState() == 6) {
            setStartButtonVisible(INVISIBLE);
        }

        // Only a height that differs from the feed item height is rewritten.
        if (getHeight() != ViewUtils.getFeedItemHeight()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.height = ViewUtils.getFeedItemHeight();
            setLayoutParams(layoutParams);
        }
        this.ownerListViewHash = ownerListViewHash;
        setUiType(1);
        // Entity sizes of 0 or below are skipped; a known size is passed to onVideoSizeChanged
        // before playback begins.
        if (entity.width > 0 && entity.height > 0) {
            onVideoSizeChanged(entity.width, entity.height);
        }

        // A front ad that is already showing is paused while the view moves.
        if (isFrontAdShowing()) {
            frontAdLayout.pause();
        }

        // Unlike moveToPosition, the y is used as given, minus the status bar height on notched
        // screens. position must hold exactly two values, or the view is not moved at all.
        if (position != null && position.length == 2) {
            int top = position[1];
            if (NotchUtils.hasNotchInScreen(mContext)) {
                top = position[1] - ScreenManager.get().getStatusBarHeight();
            }
            moveVideoView(position[0], top);
        }

        // In back-play mode the small window's cover shows the given drawable. When none is given,
        // the entity's cover is loaded into it instead, and the small-window hint is shown.
        if (isBackPlayMode()) {
            if (coverImage3 != null) {
                coverImage3.setImageDrawable(bitmap);
            }
            if (bitmap == null) {
                HaokanGlide.with(mContext)
                        .load(entity.cover_src)
                        .apply(ImageLoaderUtil.fitCenterOptions)
                        .into(coverImage3);
            }
            if (smallWindowHint != null) {
                smallWindowHint.setVisibility(VISIBLE);
            }
        }
        // The move is announced as event type 10015, carrying the entity and the position.
        EventBus.getDefault().post(new TabParamBuilder().setType(10015).setObj(entity).setObj1(position));

        if(hasSpreadAnimation) {
            playAnimatedCover(needHideCover);
        }
    }

    /**
     *详情页用到此方法展示封面和播放动画
     * @param ownerListViewHash
     * @param entity
     * @param position
     * @param bitmap
     * @param stateListener
     * @param needHideCover 是否需要展示封面图
     * @param hasSpreadAnimation 是否需要播放动画
     */
    public void showCoverInDetail(Integer ownerListViewHash, VideoEntity entity, int[] position, Drawable bitmap,
                                  SerialSwitcher.SerialSwitchListener stateListener, boolean needHideCover, boolean hasSpreadAnimation) {

        // Same steps as the cover-showing animateTransition overload above. Only the event posted
        // at the end differs: 100151 instead of 10015.
        setOnSerialSwitchListener(stateListener);

        if (!isCurrentVideo(entity.vid)) {
            if (getConrolerSerialSwitcher() != null) {
                getConrolerSerialSwitcher().stop();
            }

            if (getGlobalPlayState() == 6) {
                setStateAndUi(0);
            }
            setCoverImage(entity);
            onBufferStart(0);
            //点击时先隐藏前贴封面，避免卡顿
            releaseFrontAd(true);
        } else if (getGlobalPlayState() == 6) {
            setStartButtonVisible(INVISIBLE);
        }

        if (getHeight() != ViewUtils.getFeedItemHeight()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.height = ViewUtils.getFeedItemHeight();
            setLayoutParams(layoutParams);
        }
        this.ownerListViewHash = ownerListViewHash;
        setUiType(1);
        if (entity.width > 0 && entity.height > 0) {
            onVideoSizeChanged(entity.width, entity.height);
        }

        if (isFrontAdShowing()) {
            frontAdLayout.pause();
        }

        if (position != null && position.length == 2) {
            int top = position[1];
            if (NotchUtils.hasNotchInScreen(mContext)) {
                top = position[1] - ScreenManager.get().getStatusBarHeight();
            }
            moveVideoView(position[0], top);
        }

        if (isBackPlayMode()) {
            if (coverImage3 != null) {
                coverImage3.setImageDrawable(bitmap);
            }
            if (bitmap == null) {
                HaokanGlide.with(mContext)
                        .load(entity.cover_src)
                        .apply(ImageLoaderUtil.fitCenterOptions)
                        .into(coverImage3);
            }
            if (smallWindowHint != null) {
                smallWindowHint.setVisibility(VISIBLE);
            }
        }
        EventBus.getDefault().post(new TabParamBuilder().setType(100151).setObj(entity).setObj1(position));

        if(hasSpreadAnimation) {
            playAnimatedCover(needHideCover);
        }
    }

    /**
     * 展示ad cover，如全屏ad播放时，出滑动cover，仅改变x轴位置
     *
     * @param mOwnerListViewHash
     * @param videoEntity
     * @param position
     * @param b
     * @param bitmap
     * @param stateListener
     */
    public void showAdCover(Integer mOwnerListViewHash, VideoEntity videoEntity, int[] position, boolean b,
                            Drawable bitmap, SerialSwitcher.SerialSwitchListener stateListener) {
        // Unlike the two cover methods above, a new vid does not reset the state. The serial
        // switcher is only cleared, the view is flagged as an ad, and the ad manager's touch area
        // is enlarged.
        setOnSerialSwitchListener(stateListener);
        setVideoAd(true);

        if (!isCurrentVideo(videoEntity.vid) && getConrolerSerialSwitcher() != null) {
            //展示格式为全屏ad的广告封面，状态不置为初始
            getConrolerSerialSwitcher().clear();
        }

        if (getHeight() != ViewUtils.getFeedItemHeight()) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            layoutParams.height = ViewUtils.getFeedItemHeight();
            setLayoutParams(layoutParams);
        }

        this.ownerListViewHash = mOwnerListViewHash;

        if (getRealAdVideoViewManager() != null) {
            //扩大touch区域
            getRealAdVideoViewManager().setTouchAreaExpanded(true);
        }
        setUiType(1);
        // The ad's mute follows the shared player mute.
        setAdVideoMute(HkVideoManager.getInstance().isPlayerMute(), false);

        if (position != null && position.length == 2) {
            int top = position[1];
            if (NotchUtils.hasNotchInScreen(mContext)) {
                top = position[1] - ScreenManager.get().getStatusBarHeight();
            }
            moveVideoView(position[0], top);
        }

        // Event 13002 carries the entity, the position and the flag b as its second extra.
        EventBus.getDefault().post(new TabParamBuilder().setType(13002).setObj(videoEntity).setObj1(position).setExtraSecond(b));

    }

    public void setEntityVid(String currentVid) {
        // Sets the vid that isCurrentVideo compares against, without binding an entity.
        this.currentVid = currentVid;
    }

    public boolean isCurrentVideo(String vid) {
        // TextUtils.equals treats two nulls as equal, so with no current vid a null query returns
        // true.
        return TextUtils.equals(currentVid, vid);
    }

    public boolean isSameUrl(VideoEntity entity) {
        // False when either entity or either url is null; otherwise the two urls must be equal by
        // content.
        if (mVideoEntity == null) return false;
        if (mVideoEntity.url != null && entity != null && entity.url != null)
            return mVideoEntity.url.equals(entity.url);
        else return false;
    }

    public boolean isMatchingVideoId(int videoId) {
        // False when no list owns the view; otherwise the stored list hash must equal the given
        // id.
        return ownerListViewHash != null && ownerListViewHash.intValue() == videoId;
    }

    public boolean hasPendingVideo() {
        // True when either a list hash or a vid is set, even if no entity has been bound yet.
        return ownerListViewHash != null || currentVid != null;
    }

    /** The feed row under the player moved to (x, y): the player follows it. */
    public void updateLocation(int x, int y, SerialSwitcher.SerialSwitchListener stateListener) {
        // The feed passes the left x and then the top y. moveToPosition ignores the call unless
        // the view is shown as a windowed feed player.
        moveToPosition(x, y, stateListener);
    }

    /** The feed row of a holder that listens to no serial switch moved to (x, y): the player keeps the holder and follows it. */
    public void updateVideoLocation(int x, int y, BaseViewHolder holder) {
        // The holder is kept even when moveToPosition then ignores the move, so getFeedItemXy and
        // computeTopY can still read its location. A holder that is not a SerialSwitchListener
        // passes null as the listener.
        viewHolder = holder;
        moveToPosition(x, y, holder instanceof SerialSwitcher.SerialSwitchListener ? (SerialSwitcher.SerialSwitchListener) holder : null);
    }

    public void moveToPosition(int topMargin, int offset, SerialSwitcher.SerialSwitchListener stateListener) {
        // Skipped when the view is hidden, fullscreen, in back-play mode, not of type 0, or a
        // full-screen ad. In those cases the listener is not changed either.
        if (!isShown() || isFullscreen || isBackPlayMode() || mType != 0 || isFullScreenAd()) {
            return;
        }

        setOnSerialSwitchListener(stateListener);
        // The first argument is used as the x position and the second as the y.
        moveVideoView(topMargin, offset);
    }

    /**
     * Things need to do when activity is paused.
     */
    public void onPipOrTapBackHandle() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mContext != null && ((Activity) mContext).isInPictureInPictureMode()) {
            return; // Do nothing when it is picture-in-picture mode
        }

        // An active background play also leaves the view exactly as it is.
        if (BackgroundPlayManager.getInstance().isActive()) return;

        // A windowed type-0 view is hidden and its serial item paused; on devices that need tap
        // debounce, a back within 600 ms of the last tap is ignored. A type-1 view keeps playing
        // but forgets its list hash and vid, so a later start with the same vid is treated as a
        // new one.
        if (mType == 0 && !isFullscreen) {
            if(DeviceModelChecks.isTapDebounceNeeded() && System.currentTimeMillis() - lastTapTime < 600L) {
                return;
            }
            // Cleared again by setupEntity when the next entity is bound.
            hiddenOnBack = true;
            hideVideoView();
            if (getConrolerSerialSwitcher() != null) {
                getConrolerSerialSwitcher().pauseCurrent();
            }
        } else if (mType == 1 && currentVid != null) {
            ownerListViewHash = null;
            currentVid = null;
        }
    }

    /**
     * 外部使用的隐藏接口
     */
    @Override
    public void hideVideoView() {
        // The internal hide runs without force, so in back-play mode it stops early after dropping
        // the front ad. The ad root is hidden and the listener is told all the same.
        hideVideoViewInternal(false);
        fullScreenAdRoot.setAdVisible(false);
        if (hideVideoViewListener != null) {
            hideVideoViewListener.onHide();
        }
    }

    @Override
    public void playCurrent() {
        // The base start runs first. The loading listener then gets the source path, unless no
        // entity is bound.
        super.playCurrent();
        if (loadingListener != null && mVideoEntity != null) {
            loadingListener.onPlayerLoading(mVideoEntity.video_src);
        }
    }

    @Override
    public void onVideoStart() {
        super.onVideoStart();
        if (loadingListener != null && mVideoEntity != null) {
            loadingListener.onPlayerPlaying(false, mVideoEntity.video_src);
        }
    }

    /**
     *
     * @param forceRemove 小窗状态下是否仍然隐藏
     */
    public void hideVideoViewInternal(boolean forceRemove) {
        if (LogUtils.sDebug) {
            LogUtils.info("VideoView", "hideVideoView");
            CommonUtil.logInStackTrace("VideoView");
        }
        // The front ad is dropped first in every case, even when back-play mode then ends the
        // call.
        releaseFrontAd(true);

        if (isBackPlayMode() && !forceRemove) {
            return;
        }
        // The feed row is told through the local broadcast before the list hash and vid are
        // cleared below.
        notifyVideoHidden();
        // Only a visible view with hiding allowed is released and set to GONE. In every other case
        // the serial switcher is resumed instead, so a hidden view, or one with hideDisabled set,
        // keeps its serial item going.
        if (getVisibility() == View.VISIBLE && !hideDisabled) {
            // Any running move animation is cancelled before the player is released.
            cancelRunningAnimator();
            release(); // VideoView释放

            if (getConrolerSerialSwitcher() != null) {
                getConrolerSerialSwitcher().stop();
            }
            pauseAdController();
            releaseFrontAd(false);

            setVisibility(View.GONE);
            ownerListViewHash = null;
        } else {
            if (getConrolerSerialSwitcher() != null) {
                getConrolerSerialSwitcher().resume();
            }
        }

        // The live flag, audio focus, vid and ad flag are reset on every call that gets past the
        // back-play check, whether or not the view was released.
        HkVideoManager.getInstance().setLive(false);
        HkVideoManager.getInstance().abandonAudioFocus();
        currentVid = null;
        setVideoAd(false);

        // The base hide runs last, after this class has cleared its own state.
        super.hideVideoView();
    }

    /**
     * 按偏移量横向移动视频
     *
     * @param tmpTopMargin
     */
    public void moveVideoByOffset(int tmpTopMargin) {
        // Moves the view horizontally only: y is passed as Integer.MAX_VALUE, so moveVideoView
        // leaves it alone. A live preview is shifted to the right edge; for example, an offset of
        // 100 on a 1080 px screen with a 300 px preview and a 20 px margin gives -100 + 1080 - 300
        // - 20 = 660.
        if (isShown() && !isFullscreen && !isBackPlayMode() && mType == 0) {
            if (VideoTypeUtils.isLivePreview(mVideoEntity)) {
                moveVideoView(-tmpTopMargin + ScreenManager.get().getScreenWidth() -
                        LivePreviewUtils.getLivePreviewWidth(mContext) - LivePreviewUtils.getLivePreviewMargin(mContext), Integer.MAX_VALUE);
            } else {
                moveVideoView(-tmpTopMargin, Integer.MAX_VALUE);
            }
        }
    }

    /**
     * Gets the fullscreen status. True if the VideoView is fullscreen or false otherwise.
     */
    @Override
    public boolean isFullscreen() {
        return isFullscreen;
    }

    @Override
    public void onAdPrepare() {
        // Only an ad already on screen has its player reset.
        if (isFrontAdShowing()) {
            frontAdLayout.resetPlayer();
        }

    }

    @Override
    public void exitFullscreen() {
        // This public exit always passes true for disableAutoPlay; call
        // exitFullscreenInternal(false) to keep auto-play on.
        exitFullscreenInternal(true);
    }

    public void exitFullscreenInternal(boolean disableAutoPlay) {
        if (isFullscreen) {
            // Nothing happens when the view is not fullscreen. The base switch gets 1 as its
            // second argument.
            super.switchToWindowMode(disableAutoPlay, 1);
        }
    }

    public int getCurrentVideoClarity() {
        // Returns playModeType in every state other than 0, 6 and 7; in those three states it
        // returns -1.
        if (getGlobalPlayState() != 0 &&
                getGlobalPlayState() != 6 &&
                getGlobalPlayState() != 7)
            return playModeType;
        else
            return -1;
    }

    @Override
    public void onAdStateChanged(int state) {
        // Ad state changes are ignored when auto-play is off, hiding is disabled, back-play is on,
        // or the main ad is playing. isLandscapeLocked below is true exactly when none of these
        // holds.
        if (!enableAutoPlay) {
            return;
        }

        if (hideDisabled) {
            return;
        }

        if(!isBackPlayMode() && !isAdPlaying){
            super.onAdStateChanged(state);
        }
    }

    @Override
    public boolean isLandscapeLocked() {
        return enableAutoPlay && !hideDisabled && !isBackPlayMode() && !isAdPlaying;
    }

    @Override
    public boolean isPlaying3() {
        return activityPaused;
    }

    @Override
    public void handleTouchEvent(MotionEvent event) {

        // Double-tap check. A tap more than DOUBLE_TAP_TIMEOUT after the last one starts a new
        // pair. A second tap inside the timeout but more than 40 ms later plays the like animation
        // and resets the time to zero. For example, with a 300 ms timeout, taps at 0 and 200 ms
        // animate, while taps 20 ms apart keep the first time and count as one tap.
        if ((System.currentTimeMillis() - lastTapTime3) > DOUBLE_TAP_TIMEOUT) {
            lastTapTime3 = System.currentTimeMillis();
        } else if ((System.currentTimeMillis() - lastTapTime3) > 40) {
            lastTapTime3 = 0;
            playTapAnimation();
        }
    }

    private void playTapAnimation() {
        // A running animation is not restarted, so rapid repeated double taps play it only once.
        if (likeDoubleClickLottie != null && !likeDoubleClickLottie.isAnimating()) {
            likeDoubleClickLottie.setVisibility(View.VISIBLE);
            likeDoubleClickLottie.playAnimation();
        }
    }

    @Override
    public void onHostPause() {
        // Set before the base pause runs, and cleared only after the base resume in onHostResume.
        activityPaused = true;
        super.onHostPause();

        // In back-play mode on devices that support it, the small window's video is paused with
        // pause(true).
        if (isBackPlayMode() && DeviceModelChecks.supportsBackPlay()) {
            pause(true);
        }

        // The rest of the method runs only for a visible view.
        if (getVisibility() != VISIBLE) {
            return;
        }
        if (!isBackPlayMode()) {
            // A pending control hide is dropped, so it does not run while the host is paused.
            if (getHandler() != null)
                getHandler().removeCallbacks(hideRunnable);
            LogUtils.d("VideoView", "onActivityPause isAppInBackground=" + ActivityTracker.isInBackground());
            // States 5 and 6 are left alone. In any other state the video goes to background play
            // or pauses, unless BackPlayManager both can back-play and is already in back-play
            // mode, in which case nothing is done here.
            if (getGlobalPlayState() != 5 && getGlobalPlayState() != 6) {
                // 视频播放中，切到后台时暂停或转后台播放
                if (!BackPlayManager.canBackPlay(mContext)
                        || !BackPlayManager.getInstance().isBackPlayMode()) {
                    // Background play needs all four checks to pass: the manager allows it, it is
                    // not blocked, the context is allowed, and the entity can play in the
                    // background. Otherwise the video pauses. The view's hashCode identifies it to
                    // the manager.
                    if (BackgroundPlayManager.getInstance().isBackgroundPlayAvailable()
                            && !VideoPlayerUtils.isBackgroundPlayBlocked()
                            && BackgroundPlayManager.isContextAllowed(mContext)
                            && BackgroundPlayManager.canPlayVideoInBackground(mVideoEntity)) {
                        BackgroundPlayManager.getInstance().startBackgroundPlay(
                                mContext, mVideoEntity, hashCode());
                    } else {
                        pause(false);
                    }
                }
                // With a front ad on screen, the ad is paused and the method returns here. The
                // serial switcher, comment view and system bars stay as they are, and
                // needResumeFromSerial is not set.
                if (isFrontAdShowing()) {
                    frontAdLayout.pause();
                    return;
                }
                // This flag lets onAdEnd resume or restart the main video later.
                needResumeFromSerial = true;
            }
            // Reached for every visible view outside back-play mode, including views in states 5
            // and 6.
            if (getConrolerSerialSwitcher() != null) {
                getConrolerSerialSwitcher().pause();
            }

            if (commendView != null) {
                commendView.unBind();
            }
        }
        // Runs for back-play and windowed views alike, as long as the view is visible.
        updateSystemBarsForAd();

    }

    private void updateSystemBarsForAd() {
        // for ad, hide status bar
        if (getAdController() != null && isFullScreenAd() && mContext != null && mContext instanceof HomeActivity) {
            setStatusBarVisible(((Activity) mContext).getWindow(), false);
        }
    }

    @Override
    public void onHostResume() {
        super.onHostResume();
        activityPaused = false;
        // A pay hint on screen for an entity whose status is not -1 ends the resume here. Only the
        // play icon, and in fullscreen the immersive UI, come back.
        if (mVideoEntity != null && mVideoEntity.status != -1 && paymentHint != null && paymentHint.getVisibility() == VISIBLE) {
            if (isFullscreen()) {
                showPlayIcon();
                StatusBarUtils.setImmersiveSystemUi(this);
            }
            return;
        }
        // An open share dialog also ends the resume early, before the front ad or the small window
        // is resumed.
        if (shareDialog != null && shareDialog.isShowing()) {
            return;
        }

        if(isFrontAdShowing()) frontAdLayout.resume();

        if(isBackPlayMode() && DeviceModelChecks.supportsBackPlay()) resume();

        // From here on only a visible view continues.
        if (getVisibility() != VISIBLE) {
            return;
        }

        if (!isBackPlayMode()) {
            if (getHandler() != null) {
                // The controls are hidden right away and again 350 ms later through hideRunnable;
                // the immediate pass runs only for an Activity context.
                getHandler().postDelayed(hideRunnable, 350);
                if (mContext instanceof Activity) {
                    if (isFullscreen())
                        StatusBarUtils.setImmersiveSystemUi(this);
                    notifyControllerVisibility(false);
                    updateSystemBarsForAd();
                }
            }
            // In fullscreen the comment view is attached back to this view and bound to the
            // current entity again, undoing the unBind done in onHostPause.
            if (isFullscreen() && commendView != null) {
                commendView.setContentView(this);
                commendView.bindVideo(mVideoEntity);
            }
        }

        refreshControls();

        if (smileDetector != null) {
            smileDetector.resume();
        }

        if (isPlayStateOne()) {
            startProgressUpdates();
        }
    }

    @Override
    public void onAdEnd() {
        // The base handling runs first. A front ad on screen is resumed and the main video is left
        // alone; a visible share panel from a screenshot also ends the method before any resume.
        super.onAdEnd();

        if (isFrontAdShowing()) {
            frontAdLayout.resume();
            return;
        }

        // 截屏处理
        if (screenshotController != null) {
            if (screenshotController.getmSharePannel().isShown()) {
                return;
            }
        }

        // Three outcomes. With needResumeFromSerial in state 5, or in state 3 entered from 5, the
        // video resumes and the flag is cleared. Without that flag but with pendingAdResume in the
        // same states, resumeFromSerial runs. With the flag in states 0, 6 or 7, playCurrent
        // starts the video over. For example, state 3 with lastPlayStateBeforeBuffering 5 counts
        // as 5.
        if (needResumeFromSerial && (getGlobalPlayState() == 5 || (getGlobalPlayState() == 3 && lastPlayStateBeforeBuffering == 5))) {
            resume();
            needResumeFromSerial = false;

        } else if ((getGlobalPlayState() == 5 || (getGlobalPlayState() == 3 && lastPlayStateBeforeBuffering == 5)) && pendingAdResume) {
            resumeFromSerial();
        } else if (needResumeFromSerial && (getGlobalPlayState() == 0 || getGlobalPlayState() == 6 || getGlobalPlayState() == 7)) {
            playCurrent();
            needResumeFromSerial = false;
        }
        // This calls the parent's onHostResume, not onAdEnd.
        super.onHostResume();
    }

    /**广告结束之后恢复视频状态**/
    public void resumeFromSerial() {
        // The pending flag is cleared first, and then the video resumes.
        pendingAdResume = false;
        resume();
        // In fullscreen, setFullScreen2 runs again 200 ms later with the value isFullscreen has at
        // that moment.
        if (isFullscreen && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // 等视频状态恢复后再全屏
            getHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    setFullScreen2(isFullscreen);
                }
            }, 200);
        }
    }

    public void pauseVideo() {
        // pauseVideo passes true to pause, while the no-argument pause override passes false and
        // also tells the play recorder.
        pause(true);
    }

    public void resumeVideo() {
        resume();
    }

    /**
     * 移动视频位置到指定地点
     *
     * @param topMargin     横向位置，Integer.MAX_VALUE 时不移动
     * @param offset        纵向位置，Integer.MAX_VALUE 时不移动
     */
    public void moveVideoView(int topMargin, int offset) {
        LogUtils.d(logTag, "moveVideoView from x:" + movedPosition[0] + ", y:" + movedPosition[1] + " to x:" + topMargin + ", y:" + offset);
        // The raw values, markers included, are stored before anything else, so computeTopY below
        // and later end-of-animation layouts read this call's position.
        movedPosition[0] = topMargin;
        movedPosition[1] = offset;

        // An axis is skipped when its value is Integer.MAX_VALUE or its negative.
        // Math.abs(Integer.MIN_VALUE) stays negative, so MIN_VALUE is applied as a real position.
        if (Math.abs(topMargin) != Integer.MAX_VALUE) {
            // The tracker's right edge is the measured width plus x; for example, a width of 1080
            // with x -200 gives 880.
            FeedInteractionTracker.getInstance().setRight(this.getMeasuredWidth() + topMargin);
            // x is applied only while a feed pager (index, dynamic home or UGC) is being dragged
            // or while isMuted() is true. Otherwise the view snaps back to x 0.
            if (!IndexAct.isPageDragging && !DynamicHomeAct.isPageDragging &&
                    !UgcActivity.isViewPagerScorlling && !isMuted()) {
                setX(0.0f);
            } else {
                // 水平滑动时跟随滑动的offset值
                setX(topMargin);
            }
        }
        if (Math.abs(offset) != Integer.MAX_VALUE) {
            FeedInteractionTracker.getInstance().setBottom(this.getMeasuredHeight() + offset);
            // On Android N and later, y comes from computeTopY with the stored position, which may
            // replace it with the feed holder's y. Older versions use the offset directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                int computeTopY = computeTopY(false, movedPosition);
                setY(computeTopY);
            } else {
                setY(offset);
            }
        }

    }

    public void updatePlayerLayout(boolean searchDetail, int[] position, ViewGroup playerContainer, VideoEntity videoEntity) {
        // End of a move animation. When searchDetail is true, the view goes to the top (y 0, or
        // the status bar height on a notched screen), comes to the front, and starts the entity or
        // hands it to the small window. When false, y comes from computeTopY, the UI type becomes
        // 0, the container is hidden, and the view is hidden in back-play mode or in state 0.
        int top = 0;
        if (searchDetail && NotchUtils.hasNotchInScreen(mContext)) {
            top = ScreenManager.get().getStatusBarHeight();
        }
        if (!searchDetail) {
            top = computeTopY(searchDetail, position);
        }
        float left = getX();
        setY(top);
        setX(0);
        if (searchDetail) {
            playerContainer.bringToFront();
            playerContainer.setAlpha(1.0F);
            playerContainer.setVisibility(VISIBLE);
            bringToFront();
        } else {
            playerContainer.setAlpha(1.0F);
            playerContainer.setVisibility(VISIBLE);
        }
        if (!isShown()) {
            setVisibility(VISIBLE);
        }
        if (searchDetail) {
            if (!isBackPlayMode()) {
                if (videoEntity != null && !isCurrentVideo(videoEntity.vid)) {
                    // Whether a list hash or vid was set is read before resetPlayback, which may
                    // clear the vid. If neither was set, both are cleared again after binding.
                    boolean wasWaitingForPlay = hasPendingVideo();
                    resetPlayback();
                    setupEntity(videoEntity, 1);
                    if (!wasWaitingForPlay) {
                        ownerListViewHash = null;
                        currentVid = null;
                    }
                    releaseFrontAd(true);
                }

                // Same start rule as the cover-click start: only states 0 and 7 start, with a
                // front ad tried first.
                if (getGlobalPlayState() == 0
                        || getGlobalPlayState() == 7) {
                    if (tryPlayFrontAd(mVideoEntity)) {
                        VideoLog.e(logTag, "has front ad");
                    } else {
                        playCurrent();
                    }
                }
            } else {
                if (videoEntity != null) {
                    // In back-play mode the entity goes to the small window with mode 3 instead.
                    setUpForSmallWindow(videoEntity, 1);
                    SmallWindowManager.playEntity(this, videoEntity, 3);
                }
            }
        } else {
            setUiType(0);
            if (mContext != null && mContext instanceof HomeActivity) {
                HomeActivity activity = (HomeActivity) mContext;
                activity.bringTopBottomBarToFront();
            }

            playerContainer.setVisibility(GONE);
            if (isBackPlayMode()) {
                setVisibility(GONE);
                // The small window's own view switches to UI type 2.
                HkVideoView smallWindow = SmallWindowManager.getHkVideoView();
                if (smallWindow != null) {
                    smallWindow.setUiType(2);
                }

            }

            if (getGlobalPlayState() == 0) {
                setVisibility(GONE);
            }
        }

        // The cover image is clickable only for a windowed type-1 view.
        setCoverImageViewClickable(!isFullscreen && mType == 1);
        refreshControls();
        this.setX(0.0f);
        playerContainer.setAlpha(1.0F);
        // In state 6 with the auto-complete mask still visible, showAutoCompleteUi runs again at
        // the new place.
        if (getGlobalPlayState() == 6) {
            if (autoCompleteMask != null && autoCompleteMask.getVisibility() == VISIBLE) {
                showAutoCompleteUi();
            }
        }
    }

    @Override
    public void onSerialChanged(SerialPlayable serialPlayable) {
        super.onSerialChanged(serialPlayable);
        // Only ad controllers reach the float animator's listener, and only when a listener was
        // set.
        if (serialPlayable instanceof AdVideoController && adVideoSwitcher.playListener != null) {
            adVideoSwitcher.playListener.onSwitch(serialPlayable);
        }
    }

    public void setAdVideoSwitcherPlayListener(AdVideoFloatAnimator.AdVideoSwitcherPlayListener adVideoSwitcherPlayListener) {
        adVideoSwitcher.setAdVideoSwitcherPlayListener(adVideoSwitcherPlayListener);
    }

    public void animateRectTransition(RectF from, RectF to, ValueAnimator.AnimatorUpdateListener updateListener, Animator.AnimatorListener animatorListener) {
        // 300 ms, the same duration as the vertical slide in animateTransition.
        animationHelper.setStartRect(from)
                .setEndRect(to)
                .setDuration(300L)
                .start(this, updateListener, animatorListener);
    }

    public void animateTransition(boolean fullScreen, int[] position, ViewGroup playerContainer, VideoEntity videoEntity) {
        // hasShowDetail defaults to false. A four-value position leads to a rect animation;
        // anything else leads to a vertical slide.
        animateTransition(fullScreen, position, playerContainer, videoEntity, false);
    }

    public void animateRect(final boolean fullScreen, int[] position, final ViewGroup playerContainer, final VideoEntity videoEntity, final boolean hasShowDetail) {
        // position holds x, y, width and height, and the status bar height is taken off y. For
        // example, {0, 500, 1080, 608} with a 60 px bar gives a rect from top 440 to bottom 1048.
        // Toward fullscreen the view grows from that rect to a full-width rect of feed height at
        // the top while the container fades in; going back, it shrinks from its current bounds to
        // the rect.
        int statusBarHeight = ScreenManager.get().getStatusBarHeight();

        int top = position[1] - statusBarHeight;
        RectF srcRect;
        RectF desRect;
        if (fullScreen) {
            int width = position[2];
            int height = position[3];
            srcRect = new RectF(position[0], top, position[0] + width, top + height);

            // The parent is cast to ViewGroup, so the view must be attached to a parent here.
            desRect = new RectF(0, 0, ((ViewGroup) this.getParent()).getMeasuredWidth(), ViewUtils.getFeedItemHeight());
            if (NotchUtils.hasNotchInScreen(mContext)) {
                desRect.top += statusBarHeight;
                desRect.bottom += statusBarHeight;
            }
        } else {
            int width = position[2];
            int height = position[3];
            srcRect = new RectF(this.getX(), this.getY(), this.getX() + this.getWidth(), this.getY() + this.getHeight());
            desRect = new RectF(position[0], top, position[0] + width, top + height);
        }

        animateRectTransition(srcRect, desRect, new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (fullScreen) {
                            // The container's alpha follows the fraction, from 0 to 1, only toward
                            // fullscreen.
                            playerContainer.setAlpha(animation.getAnimatedFraction());
                        }
                    }
                }, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Both directions end in updatePlayerLayout with the last moved position,
                        // not with the target rect.
                        updatePlayerLayout(fullScreen, movedPosition, playerContainer, videoEntity);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }
        );
    }

    /**
     * 开始动画，先取消正在运行的动画
     * @param animator
     */
    public void startAnimator(Animator animator) {
        // Any running animator is cancelled first, so only one move runs at a time.
        cancelRunningAnimator();
        this.mAnimator = animator;
        if (animator != null) {
            // The listener added here is the only place in this class that clears the shared flag.
            isAnimating = true;
            animator.addListener(new android.animation.AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isAnimating = false;
                }
            });
            animator.start();
        }
    }

    private void cancelRunningAnimator() {
        if(mAnimator != null && mAnimator.isRunning()) mAnimator.cancel();
    }

    /**获取详情起始top*/
    private int computeTopY(boolean searchDetail, int[] position) {
        // From KitKat on, y is position[1]. When IndexConfig.hasPendingLoad is set, the feed
        // holder's y replaces it if a holder location exists, and isMuted() forces 0. Before
        // KitKat the status bar height is subtracted; for example, {0, 400} with a 60 px bar gives
        // 340.
        int top;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            top = position[1];
            if (IndexConfig.hasPendingLoad) {
                if (getFeedItemXy() != null) {
                    top = getFeedItemXy()[1];
                }
                if (isMuted()) {
                    top = 0;
                }
            }
        } else {
            top = position[1] - ScreenManager.get().getStatusBarHeight();
        }
        return top;
    }

    public void releaseAdSwitcher(){
        // These three methods hand this view to the float animator, which owns float mode and its
        // transition animator.
        adVideoSwitcher.restoreVideoView(this);
    }

    public void initAdSwitcher(){
        adVideoSwitcher.enterFloatMode(mContext, this);
    }

    public ValueAnimator createAnimator(boolean fullScreen, int endY, VideoEntity vE) {
        return adVideoSwitcher.createTransitionAnimator(mContext, this, fullScreen, endY, vE);
    }

    @Override
    public boolean isPaused() {
        // Reads this view's own play state, not the global one.
        return getCurrentVideoPlayState() == 5;
    }

    public void animateTransition(final boolean fullScreen, int[] position, final ViewGroup playerContainer, final VideoEntity videoEntity, final boolean hasShowDetail) {

        // A four-value position (x, y, width, height) goes to the rect animation. Any other
        // length, or null, takes the vertical slide below.
        if (position != null && position.length == 4) {
            animateRect(fullScreen, position, playerContainer, videoEntity, hasShowDetail);
            return;
        }

        // An ad entity drops its front ad before it moves.
        if(frontAdLayout != null && videoEntity != null && videoEntity.isAdVideo()){
            releaseFrontAd(true);
        }

        // computeTopY reads position[1], so this path needs a position with at least two values.
        final int endY = computeTopY(fullScreen, position);
        boolean videoContainAdCard = adVideoSwitcher.isFloatableAd(videoEntity);
        ValueAnimator videoAnimator;

        // Float-able ad entities use the float animator's own animator, and a vertical ad leaving
        // fullscreen also resets its width. Other entities slide from endY to the top (the status
        // bar height on notched screens) toward fullscreen, or from 0 to endY going back; for
        // example, endY 420 with a 60 px bar on a notched screen slides from 420 to 60.
        if (videoContainAdCard) {
            videoAnimator = createAnimator(fullScreen, endY, videoEntity);
            if (videoEntity != null && ((AdVideoEntity) videoEntity).isAdVerticalVideo() && !fullScreen
                && getRealAdVideoViewManager()!=null) {
                getRealAdVideoViewManager().resetVerticalWidth();
            }
        } else {
            videoAnimator = fullScreen
                    ? ValueAnimator.ofFloat(endY, NotchUtils.hasNotchInScreen(mContext) ? ScreenManager.get().getStatusBarHeight() : 0.0F)
                    : ValueAnimator.ofFloat(0.0F, endY);
        }

        //AdVideo 竖视频切为非全屏时，调整高度
        if(!fullScreen && videoEntity != null && videoEntity.isAdVideo() && ((AdVideoEntity)videoEntity).isAdVerticalVideo()){
            // A vertical ad leaving fullscreen gets a height taken from the ad screen scale.
            getLayoutParams().height = AdScreenScale.getWidthByRatio(mContext, AdScreenScale.getScaleFactor());
        }

        final float startX = position != null ? position[0] : 0.0F;
        // The view moves horizontally only when the start x is not 0. x then eases from startX to
        // 0; for example, startX 200 at fraction 0.25 gives 150.
        final boolean canVideoMove = startX != 0.0F;
        videoAnimator.setTarget(this);
        videoAnimator.setDuration(300L);
        videoAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        videoAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // y follows the animated value on every frame.
                setY((float) animation.getAnimatedValue());
                if (canVideoMove) {
                    setX(startX - startX * animation.getAnimatedFraction());
                }
            }
        });
        videoAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                updatePlayerLayout(fullScreen, movedPosition, playerContainer, videoEntity);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // startAnimator cancels any earlier move and sets the shared animating flag.
        startAnimator(videoAnimator);
    }

    /** A swipe back of the page over this view: the view keeps its state, the page handles the swipe. */
    @Override
    public void onSwipeBackStart() {
    }

    @Override
    public void onSwipeBackEnd() {
    }

    public void onOffsetChanged(int value, int scrollX) {
        // Only a shown type-1 view follows horizontal offsets, and only when the float animator
        // does not take the drag. y is left unchanged.
        if (mType == 1 && isShown() && !adVideoSwitcher.canDragFloat(this, value)) {
            moveVideoView(value, Integer.MAX_VALUE);
        }
    }

    private void resetPlayback() {
        // The feed row is told first, with the old hash and vid. Then any state other than -1, 0
        // and 6 is released and the vid cleared; a view in one of those three states keeps its
        // vid.
        notifyVideoHidden();
        if (getGlobalPlayState() != -1
                && getGlobalPlayState() != 0
                && getGlobalPlayState() != 6) {
            release(); // VideoView释放
            currentVid = null;
        }
    }

    private void notifyVideoHidden() {
        // A missing hash is sent as -1, which sendFeedAuthorBroadcast then drops.
        sendFeedAuthorBroadcast(ownerListViewHash == null ? -1 : ownerListViewHash.intValue(), currentVid);
    }

    private void sendFeedAuthorBroadcast(int listViewHash, String item) {
        // A broadcast goes out only for a positive hash and a non-empty vid. A negative hashCode
        // value is dropped as well, so a hash of -5 or an empty vid sends nothing.
        if (listViewHash > 0 && !TextUtils.isEmpty(item)) {
            // A local broadcast, so only receivers inside this app process get the row hash and
            // the vid.
            Intent intent = new Intent("feed_author_image");
            intent.putExtra("listview", listViewHash);
            intent.putExtra("entity", item);

            LocalBroadcastManager
                    .getInstance(getContext())
                    .sendBroadcast(intent);
        }
    }

    public void setupEntity(VideoEntity videoEntity, int videoViewType) {
        // Binds an entity and sizes the view for it. The steps run in order: the back flag is
        // cleared, the screenshot state is reset, the cover and live badge are set, the preview or
        // normal layout is applied, face labels are hidden, side padding is set, the base binding
        // runs, and the smile detector is updated.
        hiddenOnBack = false;
        if (screenshotController != null) {
            screenshotController.reset();
        }

        // The cover is loaded from the entity passed in, before setVideoEntityWithType binds it.
        updateCoverLayout(videoEntity);

        updateLiveAnimation(videoEntity);

        // A live preview that is not a live video gets the fixed preview size with bottom and
        // right margins, applied only when the size differs, and the manager's live flag is turned
        // on.
        if (VideoTypeUtils.isLivePreview(videoEntity) && !VideoTypeUtils.isLiveVideo(videoEntity)) {
            int livePictureWidth = (int) mContext.getResources().getDimension(R.dimen.live_preview_width);
            int livePictureHeight = (int) mContext.getResources().getDimension(R.dimen.live_preview_height);

            ViewGroup.LayoutParams layoutParams = getLayoutParams();

            if (layoutParams != null
                    && (layoutParams.width != livePictureWidth
                    || layoutParams.height != livePictureHeight)) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(livePictureWidth, livePictureHeight);
                params.bottomMargin = LivePreviewUtils.getLivePreviewBottomMargin(mContext);
                params.rightMargin = LivePreviewUtils.getLivePreviewMargin(mContext);
                setLayoutParams(params);
            }

            HkVideoManager.getInstance().setLive(true);
        } else {
            // Other entities are resized only when the view is at the preview height or narrower
            // than the screen. The width fills the parent; the height is full for a full-height
            // live or when fullscreen is allowed, and otherwise falls to the full-screen ad, small
            // video, portrait live or feed height, in that order.
            if (getHeight() == LivePreviewUtils.getLivePreviewHeight(getContext())
                    || getWidth() < ScreenManager.get().getScreenWidth()){
                ViewGroup.LayoutParams layoutParams = getLayoutParams();

                if (layoutParams != null && layoutParams instanceof FrameLayout.LayoutParams) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                    params.width = -1;
                    if (VideoTypeUtils.isFullHeightLive(videoEntity)) {
                        params.height = -1;
                    } else if (isFullscreenAllowed()) {
                        params.height = -1;
                    } else {
                        params.height = isFullScreenAd()
                                ? -1
                                : videoEntity.isFeedSmallVideo
                                ? ViewUtils.getFeedSmallVideoItemHeight(mContext, videoEntity)
                                : videoEntity.isAutoPlayPortraitLive ? ViewUtils.getFeedPortraitLiveItemHeight(mContext, videoEntity) : ViewUtils.getFeedItemHeight();
                    }

                    setLayoutParams(params);
                }
                setCoverLayoutVisible(false);
            }
            HkVideoManager.getInstance().setLive(false);
        }

        if (faceRecognizeController2 != null) {
            faceRecognizeController2.hide();
        }
        if (faceRecognizeController2 != null) {
            faceRecognizeController2.hide();
        }

        // Small feed videos that need side padding get 12 dp left and right, except inside the
        // immersive detail activity.
        if (videoEntity != null && videoEntity.isFeedSmallVideo && VideoTypeUtils.needsSidePadding(videoEntity)
                && mContext != null && !(mContext instanceof VideoDetailImmersiveActivity)) {
            setPadding(DisplayUtils.dip2pix(mContext, 12), 0, DisplayUtils.dip2pix(mContext, 12), 0);
        }
        // The face progress listener is installed only once; later calls return early because one
        // is already set.
        initFaceRecognizeListener();
        setVideoEntityWithType(videoEntity, videoViewType);

        // The smile detector is created on first use when the config, the fullscreen switch and
        // the plugin all allow it. After that it is only updated, reading mVideoEntity after the
        // binding above.
        if (LuckysmileConfig.getInstance().isAvailable() && LuckysmileConfig.isFullscreenOn()
                && HkPluginLoader.get().isPluginLoaded("com.baidu.haokan.luckysmile")) {
            if (smileDetector == null) {
                smileDetector = new SmileLikeController((Activity) mContext, mVideoEntity, this);
            } else {
                smileDetector.updateVideoEntity(mVideoEntity);
            }
        }
    }

    private void initFaceRecognizeListener() {
        if (faceRecognizeProgressListener != null) return;

        setmOnFaceRecognizeProgressChangeListener(new com.baidu.haokan.app.hkvideoplayer.facerecognize.callback.ProgressListener() {
            @Override
            public void onProgress(long currentPosition) {
                // Each face progress tick posts event 15050; the position itself is not passed on.
                startProgressUpdatesSafe();
            }
        });
    }

    public void setCoverImage(VideoEntity entity) {
        if (entity != null) {
            // Small feed videos use their own cover URL, and FirstFrameUtils then picks between
            // the cover and the first frame by template. Nothing loads without coverImage4. The
            // target size is its current width and height, which are 0 before layout.
            String cover = entity.cover_src;
            if (entity.isFeedSmallVideo) {
                cover = ImageLoaderUtil.getFeedSmallCover(entity, false);
            }
            String coverOrFirstFrame = FirstFrameUtils.chooseCoverOrFirstFrame(entity.tplName, cover, entity.cover_first_frame);
            if (coverImage4 != null) {
                setCoverImage(entity, coverOrFirstFrame, entity.isFeedSmallVideo, entity.isAutoPlayPortraitLive, coverImage4.getWidth(), coverImage4.getHeight());
            }
        }
    }

    public void setCoverImage(VideoEntity entity, String cover, boolean isFeedSmallVideo, boolean isAutoPlayPortraitLive, int loadWidth, int loadHeight) {
        // An empty or null URL returns early and leaves the previous cover in place.
        if (TextUtils.isEmpty(cover)) {
            return;
        }

        // Center-crop is the default. The branches below may switch to fit-center and set the
        // target size.
        RequestOptions options = centerCropRequestOptions
                .centerCrop();

        ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
        int backgroundColor = R.color.translucent_background;
        // Fullscreen loads at the decor view's size with the long side first, so a 2400×1080 decor
        // and a 1080×2400 decor both give 2400×1080.
        if (isFullscreen()) {
            //全屏时按decorview宽高加载，长边在前
            View decorView = ((Activity) mContext).getWindow().getDecorView();
            int width = decorView.getWidth();
            int height = decorView.getHeight();
            boolean landscape = width > height;
            options.override(landscape ? width : height, landscape ? height : width);
            // Unless the full render type is set, fullscreen covers fit inside the view.
            if(!Preference.getFullscreenRenderTypeFull()) {
                options.fitCenter();
                scaleType = ImageView.ScaleType.FIT_CENTER;
            }
        } else if (isAutoPlayPortraitLive) {//竖屏直播封面图
            options.override(ViewUtils.getRealScreenWidth(mContext), ViewUtils.getFeedPortraitLiveItemHeight(mContext, entity));
        } else if (isFeedSmallVideo) {
            options.override(loadWidth, loadHeight);
            // Small videos fit inside with a transparent background when the immersive mode asks
            // for it at their width and height.
            if (IndexImmersiveMode.isUseMiniFitCenter(true, entity.width, entity.height))   {
                options.fitCenter();
                scaleType = ImageView.ScaleType.FIT_CENTER;
                backgroundColor = com.baidu.crius.R.color.transparent;
            }
        } else {
            options.override(ViewUtils.getRealScreenWidth(mContext), ViewUtils.getFeedItemHeight());
            // 自适应高度大图video
            if (FirstFrameUtils.isAdaptiveHeightTemplate(entity.tplName) && !IndexImmersiveMode.isAdaptiveCoverDisabled()){
                options.fitCenter();
                scaleType = ImageView.ScaleType.FIT_CENTER;
            }
        }
        coverImage4.setBackgroundColor(mContext.getResources().getColor(backgroundColor));
        coverImage4.setScaleType(scaleType);

        // Loaded as a bitmap into coverImage4; the same URL is then also handed to loadCoverImage.
        HaokanGlide.with(mContext)
                .asBitmap()
                .load(cover)
                .apply(options)
                .into(coverImage4);

        loadCoverImage(cover);
    }

    private void updateCoverLayout(VideoEntity entity) {
        // Small videos size the cover view to the small item width and height and load the small
        // cover at that size. Other entities make the cover fill the view and go through
        // setCoverImage(entity).
        if (entity == null || coverImage4 == null || coverImage4.getLayoutParams() == null) {
            return;
        }
        if (entity.isFeedSmallVideo) {
            ViewGroup.LayoutParams layoutParams = coverImage4.getLayoutParams();
            layoutParams.width = ViewUtils.getFeedSmallVideoItemWidth(mContext, entity);
            layoutParams.height = ViewUtils.getFeedSmallVideoItemHeight(mContext, entity);
            String cover = ImageLoaderUtil.getFeedSmallCover(entity, false);
            setCoverImage(entity, cover, true, false, layoutParams.width, layoutParams.height);
        } else {
            ViewGroup.LayoutParams layoutParams = coverImage4.getLayoutParams();
            layoutParams.width = -1;
            layoutParams.height = -1;
            coverImage4.setLayoutParams(layoutParams);
            setCoverImage(entity);
        }

    }

    private void updateLiveAnimation(VideoEntity entity) {
        // Both live views must exist. Visibility changes at once, while the badge animation starts
        // or stops later through post on the UI thread.
        if(liveAnimationContainer == null || liveAnimationView == null) {
            return;
        }
        if (VideoTypeUtils.isLiveVideo(entity)
                && !IndexImmersiveMode.isBigScreenEnabled()) {
            liveAnimationContainer.setVisibility(View.VISIBLE);
            liveAnimationView.post(new Runnable() {
                @Override
                public void run() {
                    liveAnimationView.playAnimation();
                }
            });
        } else {
            liveAnimationContainer.setVisibility(View.GONE);
            liveAnimationView.post(new Runnable() {
                @Override
                public void run() {
                    liveAnimationView.cancelAnimation();
                }
            });
        }
    }

    @Override
    public void playVideo(VideoEntity videoEntity) {
        if (videoEntity != null) {
            // A custom flow log is started for the vid before the entity plays with the view's
            // current mType.
            VideoPlayFlowLogger.startCustomFlow(videoEntity.vid);
        }
        playWithCurrentType(videoEntity);
    }

    public void startPlayback(VideoEntity videoEntity, SerialSwitcher.SerialSwitchListener stateListener) {
        // Feed start with type 0. Ad entities then hide the author info and the loading view.
        startPlayback(videoEntity, 0, stateListener);
        if (videoEntity instanceof AdVideoEntity) {
            authorInfoView.setVisibility(View.GONE);
            loadingAnimation.setVisibility(View.GONE);
        }
    }

    public void playWithCurrentType(VideoEntity videoEntity) {
        // Uses the view's current mType as the view type, with no serial listener.
        startPlayback(videoEntity, mType, (SerialSwitcher.SerialSwitchListener) null);
        if (videoEntity instanceof AdVideoEntity) {
            authorInfoView.setVisibility(View.GONE);
            loadingAnimation.setVisibility(View.GONE);
        }
    }

    /**
     * 列表页视频点击入口：重置、绑定entity后直接播放
     *
     * @param videoEntity
     * @param videoViewType
     * @param stateListener
     */
    public void startPlayback(VideoEntity videoEntity, int videoViewType, SerialSwitcher.SerialSwitchListener stateListener) {
        // Skipped when the view is shown with this vid already. With the small window enabled and
        // type 0, the request goes to the cover-click start with no list hash and a zero position
        // {0, 0}.
        if (videoEntity != null && (!isShown() || !isCurrentVideo(videoEntity.vid))) {
            if (SmallWindowHelper.isEnabled() && videoViewType == 0) {
                startPlayback(null, videoEntity, new int[2], null, stateListener);
                return;
            }

            // Otherwise: release the old video, set the listener, clear the cover drawable, bind,
            // refresh the controls, show loading and play at once. This path has no front ad check
            // and no interceptPlay.
            resetPlayback();
            setOnSerialSwitchListener(stateListener);
            if (coverImage4 != null) {
                coverImage4.setImageDrawable(null);
            }
            setupEntity(videoEntity, videoViewType);
            refreshControls();

            if (loadingAnimation != null) {
                loadingAnimation.setVisibility(VISIBLE);
            }

            playCurrent();
        }
    }

    /**
     * 显示直播预览图
     */
    public void showLivePreview() {
        // Shows the hint only when it is not already visible.
        if (smallWindowHint != null && smallWindowHint.getVisibility() != View.VISIBLE) {
            smallWindowHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏直播预览图
     */
    public void hideLivePreview() {
        if (smallWindowHint != null && smallWindowHint.getVisibility() == View.VISIBLE) {
            // Hiding the hint also brings back the start button and calls initLottieAnimations.
            setStartButtonVisible(VISIBLE);
            initLottieAnimations();
            smallWindowHint.setVisibility(View.GONE);
        }
    }

    public static HkVideoView getSmallWindow() {
        // Returns null outside back-play mode, even when the manager still holds a view.
        HkVideoView smallWindow = null;
        if (isBackPlayMode()) {
            smallWindow = SmallWindowManager.getHkVideoView();
        }
        return smallWindow;
    }

    public static void removeSmallWindow() {
        if (getSmallWindow() != null) {
            // Removes the window only when getSmallWindow found one.
            SmallWindowManager.removeSmallWindowOnUi();
        }
    }

    public static boolean isMute() {
        return HkVideoManager.getInstance().isPlayerMute();
    }

    public static void setMute(boolean muted) {
        // The static mute is applied first and then saved in the play recorder.
        setVideoMute4static(muted);
        VideoPlayRecorder.getInstance().saveMute(muted);
    }

    public void setAutoPlayEnabled(boolean enable) {
        this.enableAutoPlay = enable;
    }

    /**
     * 拦截点击，满足自动播放倒计时条件时展示倒计时
     * @param entity
     * @param viewType
     * @return 是否拦截
     */
    private boolean interceptPlay(VideoEntity entity, int viewType) {
        // Intercepts only when every check holds: status is -1, FlagHolder is off, auto-play is
        // allowed for this fullscreen state and type, the shared playback state is on the same
        // entity, auto-play is not already available for it, and tryShowAutoPlay shows the
        // countdown with this view as listener. Any failed check cancels a running countdown and
        // lets the start go on.
        if (entity != null && entity.status == -1 && !FlagHolder.getInstance().isEnabled()
                && AutoPlaySwitch.canAutoPlay(isFullscreen(), viewType)
                && VideoPlaybackState.getInstance().isSameVideo(entity)
                && !isAutoPlayAvailable(entity)
                && tryShowAutoPlay(entity, viewType, (AutoPlayCountDownViewManager.AutoPlayListener) this)) {
            return true;
        }
        cancelAutoPlay();
        return false;
    }

    /**
     * 监听自动播放View
     * @param countDownView
     */
    @Override
    public void onAutoPlayCountDown(AutoPlayCountDownViewManager countDownView) {
        // Countdown callbacks. The counting and loading states log autoplay_cancel. A click or the
        // end of the countdown starts the countdown's entity with its type, and only the click
        // logs autoplay_click.
        switch (countDownView.getState()) {
            case COUNTING:
                KPILog.sendClickLog("autoplay_cancel", "", getTab(), getTag());
                break;
            case LOADING:
                KPILog.sendClickLog("autoplay_cancel", "", getTab(), getTag());
                break;
            case COMPLETE_CLICKED:
                startPlayback(countDownView.getEntity(), countDownView.getType(), (SerialSwitcher.SerialSwitchListener) null);
                KPILog.sendClickLog("autoplay_click", "", getTab(), getTag());
                break;
            case COMPLETE_AUTO:
                startPlayback(countDownView.getEntity(), countDownView.getType(), (SerialSwitcher.SerialSwitchListener) null);
                break;
            default:
                break;
        }
    }

    /**
     *如果封面有右侧的layout，展示直播预览时需要将浮层隐藏
     * @param visible
     */
    public void setCoverLayoutVisible(boolean visible) {

        // The argument is inverted. true shows the live preview image and hides the controls,
        // progress bar, barrage switch, start button and right animation, adding 2 px of padding.
        // false shows all of them with no padding and hides the preview.
        int statusVisible = visible ? GONE : VISIBLE;

        setRightAnimationVisible(statusVisible);

        if (bottomProgressBar != null) {
            bottomProgressBar.setVisibility(statusVisible);
        }

        if(barrageController != null) {
            barrageController.setSwitchVisibility(statusVisible);
        }

        setPlayControlVisible(statusVisible);

        if (startButtonLayout != null) {
            startButtonLayout.setVisibility(statusVisible);
        }

        if (bottomProgressBar != null) {
            bottomProgressBar.setVisibility(statusVisible);
        }

        // The 2 px padding matches the -2 px margins given to the preview image in
        // initLivePreviewView, so the preview still reaches the view's edges.
        setPadding(statusVisible == VISIBLE ? 0 : 2,
                statusVisible == VISIBLE ? 0 : 2,
                statusVisible == VISIBLE ? 0 : 2,
                statusVisible == VISIBLE ? 0 : 2);

        if (livePreviewView != null) {
            livePreviewView.setVisibility(visible ? VISIBLE : GONE);
        }

        if (!visible) {
            // Only false clears the serial click and completion listeners; true leaves them in
            // place.
            setOnSerialClickListener(null);
            setOnAutoCompleteListener(null);
        }

    }

    private void clearLayoutMargins(FrameLayout.LayoutParams layoutParams) {

        // Only the right and bottom margins and the padding are reset; the caller decides whether
        // to apply the params.
        layoutParams.rightMargin = 0;
        layoutParams.bottomMargin = 0;
        setPadding(0, 0, 0, 0);

    }

    private void initLivePreviewView() {
        livePreviewView = new ImageView(getContext());
        livePreviewView.setImageResource(R.drawable.bg_live_preview);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.setMargins(-2, -2, -2, -2);
        addView(livePreviewView, params);
        // Focusable and clickable, so taps on the preview are consumed here and go to
        // livePreviewClickListener rather than to the player below.
        livePreviewView.setFocusable(true);
        livePreviewView.setFocusableInTouchMode(true);
        livePreviewView.setClickable(true);

        livePreviewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (livePreviewClickListener != null) {
                    livePreviewClickListener.onClick();
                }
            }
        });
        // Starts hidden; setCoverLayoutVisible(true) shows it.
        livePreviewView.setVisibility(View.GONE);
    }

    public boolean isShowingAd() {
        return getisShowingAd();
    }

    @Override
    public void showErrorState() {
        // After the base error UI, the completion listener is told the completion was handled, so
        // an error ends the play for it the same way a completion does.
        super.showErrorState();
        if (completionListener != null) {
            completionListener.onCompletionHandled();
        }
    }

    public void pauseAdPlayer() {
        if (frontAdLayout != null) {
            frontAdLayout.pause();
        }
    }

    /**尝试播放ad，如果有ad则先播放ad，结束后播放正片*/
    public boolean tryPlayFrontAd(final VideoEntity entity) {

        // The ad slot count goes up for entities that are not political (flag 1), have not had a
        // front ad, and are not ads themselves, even when no ad layout exists.
        if (entity != null && entity.isPolitical != 1 && !entity.isPlayedAdFrontAttach && !entity.isAdVideo()) {
            AdFeedManager.getInstance().incrementSlot();
        }

        if (frontAdLayout != null) {
            // The callback is set again on every try and captures this entity. Showing the ad
            // marks the entity, so the slot count does not rise for it again; hiding the ad starts
            // the main video.
            frontAdLayout.setAdPlayCallback(new AdStateListener() {
                @Override
                public void onAdShow() {
                    //设置前贴播放标记
                    if(entity != null) entity.isPlayedAdFrontAttach = true;
                }

                @Override
                public void onAdHide() {
                    //广告结束播放正片
                    playCurrent();
                }

                @Override
                public void setAdFlag(boolean showAd) {
                }

                @Override
                public void setAdCount(int count) {
                }
            });

            // Returns what showFrontAd returns. Without an ad layout it returns false, and the
            // caller then plays the main video itself.
            return frontAdLayout.showFrontAd(entity, this.getPlayerSettings(), this);
        }

        return false;
    }

    public void stopAdPlayer() {
        // Releases only an ad that is currently showing.
        if(frontAdLayout != null && isFrontAdShowing()){
            frontAdLayout.release(0);
        }
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
        // Errors on live videos are also posted as event 15062, with the vid, what and extra.
        if (VideoTypeUtils.isLiveVideo(mVideoEntity)) {
            EventBus.getDefault().post(new TabParamBuilder().setObj(currentVid).setObj1(what).setExtraFirst(extra).setType(15062));
        }
    }

    /**************** face recognize controller start ***********************/

    public void setFaceController(FaceRecognizeController controller) {
        // The old controller is hidden before the new one is bound; passing null only hides the
        // old one.
        if (faceRecognizeController2 != null) {
            faceRecognizeController2.hide();
        }
        faceRecognizeController2 = controller;
        bindFaceController();
    }

    @Override
    public FaceRecognizeController getFaceController() {
        return faceRecognizeController2;
    }

    private void bindFaceController() {
        if (faceRecognizeController2 != null) {
            // The controller gets this view as both its player and its anchor.
            faceRecognizeController2.setPlayer(this);
            faceRecognizeController2.setAnchorView(this);
        }
    }

    @Override
    public void applyFullScreenState(boolean fullScreen, boolean disableAutoPlay) {
        // The static isFullScreen holds the state of the last view that changed. Outside
        // picture-in-picture, the face controller gets both change callbacks, one of them with the
        // control panel's visibility, and leaving fullscreen hides the live preview.
        super.applyFullScreenState(fullScreen, disableAutoPlay);
        isFullScreen = fullScreen;
        if (!PictureInPictureUtils.isInPipMode(mContext)) {
            if (faceRecognizeController2 != null) {
                faceRecognizeController2.onFullscreenChanged(fullScreen, isControlPanelVisible());
            }
            if (faceRecognizeController2 != null) {
                faceRecognizeController2.onFullscreenChanged(fullScreen);
            }

            if(!fullScreen){
                unbindLivePrepare();
            }
        }
    }

    private boolean isControlPanelVisible() {
        // The control panel counts as visible when coverImage7 is visible.
        return coverImage7.getVisibility() == View.VISIBLE;
    }

    public void setOnVideoViewReleasedListener(HkVideoPlayer.CompletionListener completionListener) {
        // Shares the field with startPlayback, which overwrites it on every real start.
        this.completionListener = completionListener;
    }

    public void setOnLivePreviewClickListener(LivePreviewClickListener livePreviewClickListener) {
        this.livePreviewClickListener = livePreviewClickListener;
    }

    /************** current playTime VideoPlayer Implementation Start ******************/

    @Override
    public long getPosition() {
        return getCurrentPositionWhenPlaying();
    }

    @Override
    public VideoEntity getRecognizeVideoEntity() {
        return getVideoEntity();
    }

    public boolean isPlaying4() {
        return activityPaused;
    }
    /************** current playTime VideoPlayer Implementation End ******************/

    @Override
    public void seekTo(long position) {
        super.seekTo(position);

        VideoPlayRecorder.getInstance().onSeekTo(position);
    }

    @Override
    public void pause() {
        // Always pauses with false; the recorder then records the pause.
        super.pause(false);

        VideoPlayRecorder.getInstance().onPause();
    }

    @Override
    public void start() {
        super.start();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void release() {
        super.release();
    }

    public void bindVideoEntity(VideoEntity entity) {
        super.onVideoClick(entity);
    }

    public void release3() {
        hideAllWidgets2();
    }

    @Override
    public void onClick(View v) {
        // The base click runs first for every view; a click on the share button then opens
        // sharing.
        super.onClick(v);

        if (v.getId() == R.id.fullscreen_share_btn) {
            shareClicked(v);
        }
    }

    @Override
    public void toggleUi(boolean accompany) {
        if ((getConrolerSerialSwitcher() == null
                || getConrolerSerialSwitcher().getCurrentSerialAble() == null
                || getConrolerSerialSwitcher().getCurrentSerialAble() == this)
                && getGlobalPlayState() == 2
                && coverImage7 != null
                && coverImage7.getVisibility() != View.VISIBLE
                && adDisplayHelper != null) {
            adDisplayHelper.onPauseToggled();

            //立刻清除人脸信息
            if (faceRecognizeController2 != null) {
                // Face labels are cleared at once in the same case, before the base toggle runs.
                faceRecognizeController2.setLabelsVisible(false);
            }
        }

        super.toggleUi(accompany);
    }

    @Override
    public void onScreenModelChanged(int orientation) {
        super.onScreenModelChanged(orientation);
        if(adDisplayHelper!= null) adDisplayHelper.onPrepared();
    }

    @Override
    public void showAiView() {
        // The top container gets immersive padding, and the share controller switches to
        // landscape.
        super.showAiView();

        if(shareHelper != null) {
            shareHelper.applyImmersivePadding(mContext, topContainer);
        }
        if(shareController != null){
            shareController.setLandscape(true);
        }
    }

    @Override
    public void hideAiView() {
        super.hideAiView();

        // For a non-ad video the status bar padding is adjusted for mType. For an ad in an
        // activity, the status bar is shown again instead.
        if(shareHelper != null && topContainer != null){
            if(!getVideoAd()) {
                shareHelper.adjustStatusBarPadding(mContext, topContainer, false, mType);
            } else if(mContext instanceof Activity){
                setStatusBarVisible(((Activity)mContext).getWindow(), true);
            }
        }
        if(shareController != null){
            shareController.setLandscape(false);
        }
    }

    @Override
    public void notifyControllerVisibility(boolean visible) {
        super.notifyControllerVisibility(visible);
        if(shareHelper != null){
            // In fullscreen or portrait fullscreen, the bar colour is set as if the controls were
            // hidden; otherwise it follows the visible flag.
            ImmersiveStatusBarHelper.applyStatusBarColor(isFullscreen || isPortraitFullscreen() ? false : visible, mContext, isFullscreen, isPortraitFullscreen());
        }

    }

    /** ============================= Share Controller ==========================**/

    public void initShareButton() {
        fullscreenShareButton = (ImageView) findViewById(R.id.fullscreen_share_btn);
    }

    private void shareClicked(View v) {
        // Needs a bound entity. The share controller is told whether the video is loading, and the
        // other widgets are hidden.
        if (mVideoEntity == null) return;
        if (shareController != null) {
            shareController.share(v, isLoading());

            hideAllWidgets2();
        }
    }
    /** ============================= Share Controller ==========================**/

    public interface LivePreviewClickListener {
        void onClick();
    }

    /**
     * 双击视频红心回调
     */
    public interface DoubleClickListener {

        /**
         * 双击红心事件，进行点赞
         */
        void onDoubleClick(VideoEntity entity);
    }

    @Override
    public void showNormalUi() {
        super.showNormalUi();

        if (shareController != null) {
            shareController.hide();
        }

        if (playAfterMaskController != null) {
            playAfterMaskController.hide();
        }

        // The share button appears only in fullscreen, with no ad playing, when this view is the
        // current serial item, outside young mode, and for status -1.
        if (isFullscreen() && !isAdPlaying && getCurrentSerialAble() == this &&
                !YoungModeManager.getInstance().isYoungMode() && fullscreenShareButton != null && mVideoEntity.status == -1) {
            fullscreenShareButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPreparingUi() {
        super.showPreparingUi();

        if (shareController != null) {
            shareController.hide();
        }

        if (playAfterMaskController != null) {
            playAfterMaskController.hide();
        }
    }

    @Override
    public void showAutoCompleteUi() {
        if (fullscreenShareButton != null) {
            fullscreenShareButton.setVisibility(View.INVISIBLE);
        }
        showPlayAfterMaskOrShare();
        hideShareButtonFull();

        // Together the two checks reduce to mType 2 or 3, where every share button is hidden.
        if ((mType != 0 || isFullscreen())
                && (mType == 2 || mType == 3)) {
            if (shareController != null) {
                shareController.hideAllButtons();
            }
        }

        super.showAutoCompleteUi();
        //在频道页或有下一条数据时，非全屏播放完成隐藏分享
        boolean isInIndexTab = false;
        // After the base UI, a windowed view in the big-screen style hides the share controller
        // when it sits in the index tab or when the detail page has more data.
        if(mContext instanceof HomeActivity) {
            isInIndexTab = ((HomeActivity)mContext).isInIndexTab();
        }
        boolean hasNextData = false;
        if(mContext instanceof VideoDetailImmersiveActivity) {
            hasNextData = ((VideoDetailImmersiveActivity) mContext).hasNextData();
        }
        if(shareController != null && !isFullscreen()) {
            if (isImmersiveStyle() && (isInIndexTab || hasNextData)) {
                shareController.hide();
            }
        }

    }

    @Override
    public void resetPlayerState() {
        super.resetPlayerState();
        showPlayAfterMaskOrShare();
    }

    private void showPlayAfterMaskOrShare() {

        // Only for status -1. When next tips are on, isMuted() is true and a next entity exists,
        // the after-play mask is shown; otherwise the share controller gets this view as its
        // replay listener.
        if (mVideoEntity.status == -1) {
            if (NextTipConfig.getInstance().isEnabled() &&
                    isMuted() &&
                    videoEntityProvider != null &&
                    videoEntityProvider.getNextEntity() != null) {
                if (mVideoEntity.status == -1) {
                    if (playAfterMaskController == null) {
                        // A ViewStub can be inflated only once, so the controller is kept and
                        // reused on later calls.
                        playAfterMaskController = (PlayAfterMaskController) ((ViewStub) findViewById(R.id.play_after_mask_controller)).inflate();
                        playAfterMaskController.setVideoPlayer(this);
                    }

                    playAfterMaskController.show();
                }

            } else {
                if (shareController != null) {
                    shareController.setReplayClickListener(this);
                }
            }
        }
    }

    @Override
    public void releaseResources() {
        super.releaseResources();
        if (shareController != null)
            shareController.hide();
        if (playAfterMaskController != null)
            playAfterMaskController.hide();
    }

    @Override
    public void applyControlsLayout(boolean toggleUi) {
        super.applyControlsLayout(toggleUi);

        // Fullscreen shows the share button (for status -1) and the bottom business layout, and
        // sets share visibility from the lock; window mode hides both.
        if (isFullscreen) {
            if (!isAdPlaying && getCurrentSerialAble() == this && !YoungModeManager.getInstance().isYoungMode()) { // 只有显示大屏内容时才显示出分享
                if (this.fullscreenShareButton != null && mVideoEntity.status == -1) {
                    this.fullscreenShareButton.setVisibility(View.VISIBLE);
                }

                if (layoutBottomBusiLogic != null) {
                    layoutBottomBusiLogic.setVisibility(View.VISIBLE);
                }

                // setShareButtonVisible(true) hides share and more, so a locked player hides them.
                setShareButtonVisible(isPlayerLocked());
            }
        } else {
            if (this.fullscreenShareButton != null) {
                this.fullscreenShareButton.setVisibility(View.GONE);
            }

            if (layoutBottomBusiLogic != null) {
                layoutBottomBusiLogic.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setLogicContainer(int visibility) {
        super.setLogicContainer(visibility);

        if (layoutBottomBusiLogic != null) {
            layoutBottomBusiLogic.setVisibility(visibility);
        }
        // The author info view is hidden whatever visibility is passed in.
        if(authorInfoView != null){
            authorInfoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateProgressUi(int buffer, int progress, int position, int duration) {
        if(adDisplayHelper != null && getGlobalPlayState() == 2) {
            adDisplayHelper.onProgress(getGlobalPlayState(), position, adTimeline);
        }
        super.updateProgressUi(buffer, progress, position, duration);

        // The recorder saves the position on every tick, after the base update, in every state.
        VideoPlayRecorder.getInstance().saveProgress(position);
    }

    @Override
    public void setAdUi(int state, boolean animRunning) {
        super.setAdUi(state, animRunning);

        // In global state 2, the share controller and the after-play mask are hidden.
        if (getGlobalPlayState() == 2) {
            if (shareController != null) {
                shareController.hide();
            }
            if (playAfterMaskController != null) {
                playAfterMaskController.hide();
            }
        }
    }

    @Override
    public void showPlayingUi() {
        super.showPlayingUi();

        if (shareController != null) {
            shareController.hide();
        }

        if (playAfterMaskController != null)
            playAfterMaskController.hide();
    }

    private void startProgressUpdatesSafe() {
        TabParamBuilder event = new TabParamBuilder();
        event.setType(15050);
        EventBus.getDefault().post(event);
    }

    public void savePlayPageType() {
        // Stores the current type and switches to 2. restorePlayPageType puts it back, and a
        // stored 1 is reset to 0 after restoring, so a second restore gives 0.
        savedPlayPageType = getPlayPageType();
        setPlayPageType(2);
    }

    public void restorePlayPageType() {
        setPlayPageType(savedPlayPageType);

        if (savedPlayPageType == 1) {
            savedPlayPageType = 0;
        }
    }

    public void resetPlayPageTypeToDefault() {
        // Only type 1 drops to 0; every other type is kept.
        if (getPlayPageType() == 1) {
            setPlayPageType(0);
        }
    }

    public int playNextWithNetworkCheck() {
        // Offline: a centred toast is shown and the current state returned without moving. Online:
        // the state from before the move is returned, and the move happens only when a next button
        // exists.
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            // 全屏状态下提示语居中显示
            MToast.showFullScreenToastMessage(mContext, mContext.getString(R.string.network_no_connected), 0);
            return getGlobalPlayState();
        }
        // The state is read before goNext, so callers get the state from before the move.
        int playState = getGlobalPlayState();
        if (nextButton != null) {
            goNext(false);
            showLandscapeUi();
        }

        return playState;
    }

    public int playPreviousWithNetworkCheck() {
        if (!NetworkMonitor.getInstance().isNetworkConnected()) {
            // 全屏状态下提示语居中显示
            MToast.showFullScreenToastMessage(mContext, mContext.getString(R.string.network_no_connected), 0);
            return getGlobalPlayState();
        }
        int playState = getGlobalPlayState();
        if (prevButton != null) {
            goPrev(false);
            showLandscapeUi();
        }

        return playState;
    }

    public int pauseAndGetState() {
        // Returns the state from before the pause.
        int playState = getGlobalPlayState();
        pause();
        return playState;
    }

    @Override
    public void setFullScreen2(boolean fullScreen) {
        super.setFullScreen2(fullScreen);

        // The recorder stores the mode before the pager check, so it is saved even when there is
        // no pager.
        VideoPlayRecorder.getInstance().saveFullScreen(fullScreen);

        //载入viewpager
        if(mViewPager == null) return;

        // Entering fullscreen hides the previous and next buttons, shows the pager, and creates
        // the adapter and the page listener once.
        if (fullScreen) {
            if (prevButton != null)
                prevButton.setVisibility(GONE);
            if (nextButton != null) {
                nextButton.setVisibility(GONE);
            }

            if (mViewPager != null) {
                mViewPager.setVisibility(VISIBLE);
            }

            if (fullScreenAdapter == null) {
                fullScreenAdapter = new FullScreenSlideViewPagerAdapter(mContext);
                if (mViewPager != null) {
                    mViewPager.setAdapter(fullScreenAdapter);
                }

            }

            if (fullScreenPageListener == null) {
                fullScreenPageListener = new FullScreenViewPagerChangeListener(this, playerContainer);
                if (mViewPager != null) {
                    mViewPager.addOnPageChangeListener(fullScreenPageListener);
                }
            }
        } else {
            // Leaving fullscreen hides and empties the pager, hides the guide, and drops the
            // adapter and the listener, so the next entry creates new ones.
            if (mViewPager != null) {
                mViewPager.setVisibility(GONE);
                mViewPager.setAdapter(null);
            }

            if(fullScreenGuideView != null){
                fullScreenGuideView.setVisibility(GONE);
            }

            fullScreenAdapter = null;
            if (fullScreenPageListener != null && mViewPager != null) {
                mViewPager.removeOnPageChangeListener(fullScreenPageListener);
                fullScreenPageListener = null;
            }
        }
    }

    @Override
    public void setVideoList(ArrayList<VideoEntity> list, int position,boolean smoothScroll) {
        super.setVideoList(list, position, smoothScroll);
        // Without a fullscreen adapter, only the base class gets the list.
        if (fullScreenAdapter == null) return;

        fullScreenAdapter.setDataList(list);

        // A position of -1 keeps the current page; any other position moves both the pager and the
        // page listener to it.
        if (position != -1){
            if(mViewPager != null) {
                mViewPager.setCurrentItem(position, smoothScroll);
            }
            fullScreenPageListener.setCurrentPosition(position);
        }

        // The guide is skipped for entities whose status is not -1 and whose column count is 0.
        if (mVideoEntity.status != -1 &&
                mVideoEntity.columnCount == 0) {
            return;
        }
        if (shouldShowFullScreenGuide()) {
            showFullScreenGuide();
        }
    }

    public void setVideoListAt(ArrayList<VideoEntity> list, int position) {
        this.setVideoList(list, position, true);
    }

    public boolean shouldShowFullScreenGuide() {
        // Shown only while the full_screen_guide_has_show preference is false, outside
        // picture-in-picture, and with more than 10 seconds left; for example, a duration of 60000
        // at position 52000 leaves 8000, so no guide.
        return !PreferenceUtils2.getBoolean("full_screen_guide_has_show") &&
                !PictureInPictureUtils.isInPipMode(mContext) &&
                getDuration() - getPosition() > 10000L;
    }

    public void showFullScreenGuide() {

        // The guide appears after 1 s and hides at 4.72 s; both runnables check only that the
        // guide view exists.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fullScreenGuideView != null) {
                    fullScreenGuideView.setVisibility(VISIBLE);
                }
            }
        }, 1000);

        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fullScreenGuideView != null) {
                    fullScreenGuideView.setVisibility(GONE);
                }
            }
        }, 4720);

    }

    /**
     * 播放下一个视频
     * @param type 视频类型
     */
    public void moveToNextPage(int type){
        // Does nothing on the last page; for example, with 5 items at index 4, 4 + 1 > 4 returns.
        if(mViewPager != null && fullScreenAdapter != null && fullScreenAdapter.getAllData()!=null){
            if(mViewPager.getCurrentItem() + 1 > fullScreenAdapter.getAllData().size() -1) {
                return;
            }

            //被拦截则不切换
            if(interceptPlay(fullScreenAdapter.getAllData().get(mViewPager.getCurrentItem() + 1), type)) {
                return;
            }

            // Reached only when the auto-play countdown did not take the next entity; the pager
            // then scrolls to it smoothly.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);

        }
    }

    public ArrayList<VideoEntity> getAllData() {
        if (fullScreenAdapter != null) {
            return fullScreenAdapter.getAllData();
        }
        return null;
    }

    public int getCurrentPlayPostion() {
        // Returns -1 when there is no pager.
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        }
        return -1;
    }

    public boolean isCurrentLastItem() {
        // True when the entity at the pager's current index has the vid that is playing
        // (currentVid). False with no data, an index out of range, or a different vid.
        int currentPos = getCurrentPlayPostion();

        ArrayList<VideoEntity> entities = getAllData();
        VideoEntity tmpEntity = null;
        if (entities != null && entities.size() > 0 && currentPos >= 0 && currentPos < entities.size()) {
            tmpEntity = entities.get(currentPos);
        }
        if (tmpEntity != null && tmpEntity.vid.equals(currentVid)) {
            return true;
        }
        return false;
    }

    public boolean hasNextItem() {
        ArrayList<VideoEntity> entities = getAllData();
        int size = entities != null ? entities.size() : 0;
        int currentPos = getCurrentPlayPostion();

        // A next item exists when the index is not the last, or when it is the last but its entity
        // is not the one playing. For example, with size 3: index 1 gives true, index 2 holding
        // the playing vid gives false, and index 2 holding another vid gives true.
        if (size > 0 && currentPos >= 0) {
            if (currentPos + 1 < size) {
                return true;
            } else if (currentPos + 1 == size && !isCurrentLastItem()) {
                return true;
            }
        }

        return false;
    }

    public boolean hasPreviousItem() {
        ArrayList<VideoEntity> entities = getAllData();
        int size = entities != null ? entities.size() : 0;
        int currentPos = getCurrentPlayPostion();

        // True for any index above 0, or for index 0 when its entity is not the one playing; index
        // 0 while playing gives false.
        if (size > 0 && (currentPos > 0 || currentPos == 0 && !isCurrentLastItem())) {
            return true;
        }

        return false;
    }

    public VideoEntity getFullRecPreparePlayVideo() {
        ArrayList<VideoEntity> entities = getAllData();
        int size = entities != null ? entities.size() : 0;
        int currentPos = getCurrentPlayPostion();
        VideoEntity entity = null;

        // Returns the entity at the current index only when its vid is not the one playing;
        // otherwise null.
        if (entities != null && size > 0 && currentPos >= 0 && !isCurrentLastItem()) {
            entity = entities.get(currentPos);
        }

        return entity;
    }

    public void showPaymentEnd(String img, String vid, int paidType) {
        // Both pay views must exist. The hint is clickable only outside fullscreen; it shows the
        // buy state with the end text and the cover, and the banner is hidden.
        if(paymentHint == null || paymentBanner == null){
            return;
        }

        if(isFullscreen()){
            paymentHint.setClickable(false);
        } else {
            paymentHint.setClickable(true);
        }

        paymentHint.showBuyState();
        paymentHint.setTextHint(mContext.getString(R.string.payment_video_end_desc), img, vid,paidType);
        paymentHint.setVisibility(VISIBLE);
        paymentHint.loadCoverImage(mVideoEntity.cover_src);
        paymentBanner.setVisibility(GONE);

        if (mType != 0) {
            showPlayIcon();
        }

        // Listeners are set again on every call and replace earlier ones on the same buttons.
        paymentHint.getmBuyBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPayment(mContext);
            }
        });

        paymentHint.getmReplayBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mVideoEntity == null) {
                    return;
                }
                // Replay stops the countdown before playing again.
                paymentHint.cancelCountdown(mHandler);
                playCurrent();
            }
        });

        // Feed views in the auto-play style start a countdown; tapping auto-next cancels it and
        // plays the next video.
        if(mType == 0 && AutoPlayHelper.isAutoPlayStyleOn()) {
            paymentHint.startCountdown(mHandler);
            paymentHint.getmAutoNextLayout().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    paymentHint.cancelCountdown(mHandler);
                    playNextOrShowCommend();
                }
            });
        }
    }

    public void showCompletePlay() {
        // The complete state works even without a banner, and the play icon is always shown.
        if (paymentHint != null) {
            paymentHint.showCompleteState();
            paymentHint.loadCoverImage(mVideoEntity.cover_src);
            paymentHint.setVisibility(VISIBLE);
            paymentHint.getmCompletePlay().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mVideoEntity == null) {
                        return;
                    }
                    playNextOrShowCommend();
                }
            });
        }
        if (paymentBanner != null) {
            paymentBanner.setVisibility(GONE);
        }

        showPlayIcon();
    }

    public void showPaymentStart(String title, String img, String vid, int paidType) {
        if(paymentHint == null || paymentBanner == null){
            return;
        }

        if(isFullscreen()){
            paymentHint.setClickable(false);
        } else {
            paymentHint.setClickable(true);
        }

        paymentHint.setTextHint(mContext.getString(R.string.payment_video_start_desc), img, vid,paidType);
        // Unlike the end hint, the cover is loaded from the title argument, and no replay button
        // is wired.
        paymentHint.loadCoverImage(title);
        paymentHint.showBuyState();
        paymentHint.setVisibility(VISIBLE);
        paymentBanner.setVisibility(GONE);

        if (mType != 0) {
            showPlayIcon();
        }

        paymentHint.getmBuyBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPayment(mContext);
            }
        });

        if(mType == 0 && AutoPlayHelper.isAutoPlayStyleOn()) {
            paymentHint.startCountdown(mHandler);
            paymentHint.getmAutoNextLayout().setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    paymentHint.cancelCountdown(mHandler);
                    playNextOrShowCommend();
                }
            });
        }
    }

    public void hidePaymentViews() {
        // Hides both pay views, cancels the countdown, and also hides the small-window hint.
        if (paymentHint != null) {
            if (paymentHint.getVisibility() == VISIBLE) {
                paymentHint.setVisibility(GONE);
            }
        }
        if (paymentBanner != null) {
            if (paymentBanner.getVisibility() == VISIBLE) {
                paymentBanner.setVisibility(GONE);
            }
        }

        if(paymentHint != null) {
            paymentHint.cancelCountdown(mHandler);
        }

        if(smallWindowHint != null){
            smallWindowHint.setVisibility(GONE);
        }
    }

    public void hidePaymentView() {
        if (paymentHint != null) {
            if (paymentHint.getVisibility() == VISIBLE) {
                paymentHint.setVisibility(GONE);
            }
        }
    }

    /**
     * These three methods call the hint's cancelCountdown, resumeCountdown and pauseCountdown, in
     * that order; each does nothing without the hint.
     */
    public void pausePaymentCountdown() {
        if (paymentHint != null) {
            paymentHint.cancelCountdown(mHandler);
        }
    }

    public void startPaymentCountdown() {
        if (paymentHint != null) {
            paymentHint.resumeCountdown(mHandler);
        }
    }

    public void cancelPaymentCountdown() {
        if (paymentHint != null) {
            paymentHint.pauseCountdown(mHandler);
        }
    }

    public boolean isPaymentBannerShowing() {
        // Reads the visibility of paymentHint; paymentBanner is not checked.
        if (paymentHint != null && paymentHint.getVisibility() == VISIBLE) {
            return true;
        }
        return false;
    }

    public void showPaymentBannerText(String hintStr, int payType) {
        if(isFullscreen()){
            setPaymentBannerMB(11);
        } else {
            setPaymentBannerMB(11);
        }
        if (paymentBanner != null) {
            // An earlier hide timer is removed before the banner is shown with new text, so each
            // call gets the full five seconds.
            paymentBanner.clearAnimation();
            Handler handler = paymentBanner.getHandler();
            if (handler != null) {
                handler.removeCallbacks(paymentBannerHideRunnable);
            }
            paymentBanner.setWhiteText(hintStr, payType);
            paymentBanner.setVisibility(VISIBLE);
            // Type 1 keeps the banner at its base place. Type 0 shifts it by 80 when the controls
            // are up and fullscreen is allowed, by 30 when the controls are up otherwise, and
            // resets it when the controls are down.
            if (mType == 1) {
                resetPaymentBanner();
            } else if (mType == 0) {
                if (coverImage7 != null && coverImage7.getVisibility() == View.VISIBLE) {
                    if(isFullscreenAllowed()){
                        translatePaymentBanner(80);
                    } else {
                        translatePaymentBanner(30);
                    }

                } else {
                    resetPaymentBanner();
                }
            }
            paymentBanner.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToPayment(mContext);
                }
            });
            // The banner hides itself 5000 ms after the last call.
            paymentBanner.postDelayed(paymentBannerHideRunnable, 5000L);
        }
    }

    public boolean isOtherVideoViewPlaying() {
        int globalPlayState = getGlobalPlayState();
        int currentState = getCurrentVideoPlayState();

        boolean flag = false;
        // True when the global state and this view's state differ while the global state is 2 or
        // isPlaying() is true. For example, global 2 with own state 0 gives true; both at 2 gives
        // false.
        if (globalPlayState != currentState && (globalPlayState == 2 || isPlaying())) {
            flag = true;
        }

        VideoLog.d(logTag, "isOtherVideoViewPlaying flag=" + flag + ", " +
                "global state=" + globalPlayState + ", " +
                "current state=" + currentState + ", " +
                "isPlaying=" + isPlaying() +
                ", hash=" + hashCode());

        return flag;
    }

    /**
     * 顶部视频的倒计时提示
     */
    public void showTopVideoCountdown(boolean pauseCountDown){
        // Only the top video's vid shows the tip, which gets the duration and the current
        // position.
        if(currentVid != null && currentVid.equals(TopVideoConfig.TOP_VIDEO_VID)) {
            showCountdownTip(getDuration(), getCurrentPositionWhenPlaying(), true , pauseCountDown);
        }
    }

    /**
     * 设置分享与更多按钮的显隐
     * @param visible 为true时隐藏
     */
    public void setShareButtonVisible(boolean visible) {
        if (visible) {
            if (fullscreenShareButton != null) {
                fullscreenShareButton.setVisibility(GONE);
            }
            if (fullScreenTitleView != null) {
                fullScreenTitleView.setMoreVisibility(GONE);
            }
        } else {
            // Showing the share button also needs status -1. The more entry in the title view
            // follows without that check.
            if (fullscreenShareButton != null && mVideoEntity.status == -1) {
                fullscreenShareButton.setVisibility(VISIBLE);
            }
            if (fullScreenTitleView != null) {
                fullScreenTitleView.setMoreVisibility(VISIBLE);
            }
        }
    }

    public void setVideoTranslateX(float deltaX){
        adVideoSwitcher.setVideoTranslateX(deltaX);
    }

    public void setVideoTranslateY(float deltaY){
        adVideoSwitcher.setVideoTranslateY(deltaY);
    }

    public void clearFloatAnimRunning(){
        adVideoSwitcher.clearAnimRunning();
    }

    public void setIsShowingFloatView(boolean isShowing) {
        adVideoSwitcher.setIsShowingFloatView(isShowing);
    }

    public boolean getIshShowingFloatView() {
        return adVideoSwitcher.getIshShowingFloatView();
    }

    public boolean isAdPlayingInFloat(){
        return adVideoSwitcher.isFloatState(this);

    }

    @Override
    public void setVisibility(int visibility) {
        // Every visibility change is logged with the old value, the new value and the view's hash.
        VideoLog.d("VideoView", "VideoView change visible from " + getVisibility() + " to " + visibility + ", viewHash=" + hashCode());
        super.setVisibility(visibility);
    }

    /************************* Screen event handler************************/

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (screenEventHelper == null) {
            screenEventHelper = new PlayerEventSubscriber();
        }
        screenEventHelper.attach(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (screenEventHelper != null) {
            screenEventHelper.detach();
        }
    }

    public void unlockFullscreenLike() {
        // Likes only in fullscreen and only when the video is not yet liked, so a call after
        // liking does nothing.
        if (isFullscreen() && !mVideoEntity.isLike) {
            onLikeClicked(false);
        }
    }

    /**
     * 设置播完蒙层的数据和监听
     *
     * @param videoEntity
     * @param playAfterMaskListener
     */
    public void setPlayAfterMaskViewData(VideoEntity videoEntity,int entityType, boolean autoPlay,
                                         PlayAfterMaskController.PlayAfterMaskCallback playAfterMaskListener) {
        // Ignored until showPlayAfterMaskOrShare has inflated the after-play mask.
        if (playAfterMaskController != null)
            playAfterMaskController.setPlayAfterMaskViewData(videoEntity,entityType, autoPlay,playAfterMaskListener);
    }

    public void hideShareAndMask() {
        if (shareController != null)
            shareController.hide();

        if (playAfterMaskController != null)
            playAfterMaskController.hide();

        if (moreMenuTipView != null) {
            moreMenuTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public VideoEntity getVideoEntity() {
        return super.getVideoEntity();
    }

    private void noopInitHook() {
    }

    public void noopHook() {
    }

    @Override
    public View getShareParentView() {
        // The share panel uses this view itself as its parent view.
        return this;
    }
}
