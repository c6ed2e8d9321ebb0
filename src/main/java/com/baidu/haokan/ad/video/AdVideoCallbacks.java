/*
 * Runs the control layer of an ad video. It inflates the controls and sends their clicks to an
 * AdVideoController, then turns player callbacks (prepare, progress, buffering, errors,
 * completion) into a numeric playerState. That state decides which controls, cover, masks and tail
 * frame are shown. A WeakHandler loop uses message codes to drive the periodic progress refresh,
 * the stepwise buffered-progress animation and the auto-hide of the controls. Ad events go out
 * through AdEventReporter, with start and end seconds carried from one pause to the next, and a
 * ListenerRegistry listener pauses or resumes the tail countdown. Call setVideoPlayer and
 * setVideoEntity before getView and startPlayback, because many paths dereference both without a
 * null check.
 */
package com.baidu.haokan.ad.video;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.baidu.fc.devkit.ExpSwitch;
import com.baidu.fc.devkit.NetworkUtils;
import com.baidu.fc.devkit.ViewTouchUtils;
import com.baidu.fc.sdk.AdDownloadExtra;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.AdVideoTailFrameView;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.ListenerRegistry;
import com.baidu.fc.sdk.ProgressMessage;
import com.baidu.fc.sdk.TextStyler;
import com.baidu.fc.sdk.ViewUtils2;
import com.baidu.fc.sdk.immersive.model.AdImmersiveModel;
import com.baidu.fc.sdk.view.AdFullScreenNormandyTransitionView;
import com.baidu.haokan.ad.AdTouchInfoProvider;
import com.baidu.haokan.ad.button.AdButtonController;
import com.baidu.haokan.ad.screen.AdScreenScale;
import com.baidu.haokan.ad.topview.TopViewAdManager;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.context.ImageUtils2;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.PlayerSettings;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerInfo;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerListener;
import com.baidu.haokan.app.hkvideoplayer.advideo.AdVideoTextureView;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialVideoController;
import com.baidu.haokan.app.hkvideoplayer.advideo.VideoPlayerManager;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.FullscreenHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.BlurCache;
import com.baidu.haokan.app.hkvideoplayer.utils.OrientationManager;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoPlayerUtils;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.utils.HaokanGlide;
import com.baidu.haokan.utils.WeakHandler;
import com.baidu.haokan.widget.AdVideoLayout;
import com.baidu.haokan.widget.ImageViewTarget;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.baidu.haokan.widget.ad.AdFullScreenPraiseView;
import com.baidu.rm.utils.DisplayUtils;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.rm.utils.TimeUtils;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * One object fills every role: view, click listener, player listener, settings listener,
 * weak-handler target and touch-up listener. All these callbacks read and write the same fields
 * below, so a change made for one role changes what the others see.
 */
public class AdVideoCallbacks extends AdVideoTextureView implements View.OnClickListener, VideoPlayerListener, PlayerSettings.PlayerSettingsListener, WeakHandler.IHandler, AdVideoLayout.OnTouchUpListener {
    /**
     * Static, so shared by every instance; scheduleHideDelay overwrites it with the delay it was
     * last called with (1600 or 3000 ms in this class).
     */
    public static int controlsHideDelay = 3000;
    /**
     * Static one-shot flag set by AdEventHandler on event 19 with a download status.
     * setTailFrameVisible and showNextTip clear it again once it has stopped the countdown or
     * hidden the next tip.
     */
    public static boolean blockAutoPlayOnce;
    /**
     * Static, so one guard set through setHideGuard applies to the auto-hide (message 1057) of
     * every instance.
     */
    public static HideGuard hideGuard;
    /**
     * Static; holds the playerState in force before the buffering state (3) was entered, and is
     * put back when buffering ends in onPlayStateChanged.
     */
    public static int stateBeforeBuffering = -1;
    /**
     * Static, so every instance reads and writes one shared value. applyPlayerState switches on
     * it: 0 idle reset, 1 loading, 2 the state the pause paths treat as playing, 3 buffering, 4
     * paused-looking UI, 5 the state the resume paths treat as paused, 6 ended, 7 error.
     */
    public static int playerState = -1;
    public static int maxPercent = 98;
    public LottieAnimationView startButtonAnim;
    /**
     * Loaded asynchronously by loadAnimations; both compositions stay null until the Lottie
     * factory calls back, and updateStartAnimation skips the swap while the one it needs is still
     * null.
     */
    public LottieComposition playComposition;
    public LottieComposition pauseComposition;
    /**
     * The composition last put on startButtonAnim, compared by identity so the start button is
     * only reloaded when the needed composition changes.
     */
    public LottieComposition currentComposition;
    public PlaybackListener playbackListener;
    public AdVideoController videoPlayer;
    public ImageView noWifiIcon;
    public RelativeLayout noWifiMask;
    public TextView restartButton;
    public LottieAnimationView loadingRestartView;
    public SerialPlayable.SerialFilter serialClickListener;
    public LottieAnimationView fullscreenLottieBtn;
    public TextView sizeMessageText;
    public TextView continueNoWifiBtn;
    public TextView collectionNoWifiBtn;
    public ImageView pauseCoverIv;
    public ViewGroup bottomLayout;
    public TextView currentTimeTv;
    public CheckBox fullscreenCheckBox;
    public TextView totalTimeTv;
    public SeekBar progressSeekBar;
    public ProgressBar bottomProgressBar;
    public View autoCompleteMask;
    public ViewGroup topLayout;
    public ImageView videoBackBtnDetail;
    public ImageView videoBackBtn;
    public ViewGroup startStopContent;
    public CheckBox muteCheckBox;
    public TextView wifiAutoPlayTips;
    public RelativeLayout adFloatVideoClose;
    public ViewGroup adFullScreenTitleLayout;
    public TextView fullTitleTv;
    public TextView fullTitleAdTag;
    public ImageView fullBackBtn;
    public AdFullScreenPraiseView praiseView;
    public AdFullScreenNormandyTransitionView normandyTransitionView;
    public AdButtonController adTracker;
    public RelativeLayout fullScreenOperateContainer;
    public AdVideoTailFrameView tailFrameView;
    public TextView nextTipText;
    public ImageView fullScreenBackBtn;
    public RelativeLayout hkVideoContent;
    /**
     * Set by onResumeVisible and cleared by onPauseVisible; onScreenModelChanged pauses the player
     * and skips its whole prepare path while this is true.
     */
    public boolean isVisibleToUser;
    /**
     * When true, isAdDetailPage is false even inside the full-screen slide, and the detail-only
     * title and margin changes do not apply; clicking the fullscreen checkbox in the layout with
     * UI type 1 sets it.
     */
    public boolean autoFullscreenDisabled;
    public ErrorListener errorListener;
    public ViewStateListener viewStateListener;
    /**
     * Upper bound of the seek bar and bottom progress bar, read from an integer resource in
     * createView; every progress/ms conversion in this class scales by it.
     */
    public long progressMax;
    /**
     * Last buffering percentage (0 to 100) reported by onBufferingUpdate; progressTick steps up
     * towards it.
     */
    public int bufferedPercent;
    public long lastPositionMs;
    public long lastActionTime;
    public FeedVideoCvrPopView cvrPopView;
    public TipListener tipListener;
    public boolean hideControlsMode;
    public View coverView;
    public View mAdView;
    public LottieAnimationView mLoadingProgressBar;
    public int mPadding;
    public TextView mTitleTextView;
    public AdVideoEntity mVideoEntity;
    public ImageView coverIv;
    public ListenerRegistry.Listener adListener;
    public RequestOptions coverRequestOptions = new RequestOptions().centerCrop();
    public boolean fullscreen = false;
    /**
     * WeakHandler hands messages back to handleWeakMessage; the message codes 101, 103, 1056 and
     * 1057 it carries are handled there.
     */
    public Handler mHandler = new WeakHandler(this);
    /**
     * Seconds of played video at the start and end of the current reported segment;
     * reportAdProgress moves startTime up to endTime after each pause.
     */
    public int startTime = 0;
    public int endTime = 0;
    public int controlsState = -1;
    public long tickGap = 4000L;
    /**
     * Buffered percentage currently drawn, stepped by one per 101 message until it reaches
     * bufferedPercent; volatile and read under the lock in scheduleProgressUpdate.
     */
    public volatile int progressTick = 0;
    public int mType = 0;
    // Set while paused with the controls hidden; playback then keeps the controls hidden.
    public boolean controlsHiddenWhilePaused = false;
    /**
     * Becomes true once playback has shown its first frame (info 904, or message 103 seeing a
     * prepared player). Until then setBufferingVisible will not hide the cover image.
     */
    public boolean startedFlag = false;
    /**
     * True while the tail frame is on screen; isPlayingAd returns this flag, so every isPlayingAd
     * check in this class really asks whether the tail frame shows.
     */
    public boolean tailFrameShowing = false;
    public boolean networkError = false;
    /**
     * These two flags mark the next pause or resume report as user-initiated ("1");
     * reportAdProgress reads each flag once and clears it.
     */
    public boolean pausedByUser = false;
    public boolean resumedByUser = false;
    /**
     * Set by applyPlaybackPause; makes the next pause report carry progress "2" instead of the
     * user flag.
     */
    public boolean pausedAfterTail = false;
    /**
     * Guards the VIDEO_COMPLETE report so it is sent at most once per playback; startPlayback
     * clears it.
     */
    public boolean completeSent = false;
    /**
     * True when the last touch-up fell in the edge band computed in onTouchUp; clicks then report
     * the EDGE area instead of a HOTAREA click.
     */
    public boolean hotAreaTouched = false;
    public VideoPlayerInfo hostPlayer;

    /**
     * hostPlayer must be non-null, because getPage, isNaVideoLayout and the click paths call it
     * without a check.
     */
    public AdVideoCallbacks(Context context, VideoPlayerInfo hostPlayer) {
        super(context);
        this.hostPlayer = hostPlayer;
        this.completeSent = false;
        this.hotAreaTouched = false;
    }

    public void setAutoFullscreenDisabled(boolean disabled) {
        autoFullscreenDisabled = disabled;
    }

    /**
     * Maps the host UI type to a reporting page: 0 is the list page and 1 the ad detail page. Any
     * other type yields "", and reportAdProgress then sends nothing.
     */
    public String getPage() {
        switch (hostPlayer.getUiType()) {
            case 0:
                return Als.Page.VIDEO_LIST.value;
            case 1:
                return Als.Page.VIDEO_AD_DETAIL.value;
        }
        return "";
    }

    /**
     * Page name used when the tail frame is bound. UI type 1 still reports the list tail page
     * while isAdDetailPage is true, and the detail tail page otherwise.
     */
    public String getTailPage() {
        switch (hostPlayer.getUiType()) {
            case 0:
                return Als.Page.VIDEOLIST_TAIL.value;
            case 1:
                if (isAdDetailPage()) {
                    return Als.Page.VIDEOLIST_TAIL.value;
                } else {
                    return Als.Page.VIDEO_DETAIL_TAIL.value;
                }
        }
        return "";
    }

    public String getCurrentPage() {
        return getPage();
    }

    public void onResumeVisible() {
        this.isVisibleToUser = true;
        if (isPlayingAd() && !isNaVideoLayout()) {
            tailFrameView.pauseTimer();
        }
    }

    public void onPauseVisible() {
        this.isVisibleToUser = false;
        if (isPlayingAd() && !isNaVideoLayout()) {
            tailFrameView.resumeTimer();
        }
    }

    /**
     * Sends one typed progress event with the played-second range [startTime, endTime] and the
     * total duration. Null player, view, entity or model, or an empty page, drops the event. Each
     * type sets the "self" flag differently and may be suppressed: resume and pause are skipped
     * while the tail frame shows, and complete is sent at most once.
     */
    public void reportAdProgress(Als.Type eventType) {
        if (videoPlayer == null) {
            return;
        }
        if (mAdView == null) {
            return;
        }
        if (mVideoEntity == null) {
            return;
        }
        AdFeedVideoModel model = mVideoEntity.model;
        String page = getPage();
        if (model == null || TextUtils.isEmpty(page)) {
            return;
        }
        // Cleared by the branches below to drop the event; the per-type flags are still read and
        // reset even when nothing is sent.
        boolean needReport = true;
        String selfProgressWhole = "1";
        int total = (int) model.duration();
        this.endTime = getPlayedSeconds();
        AdEventReporter reporter = new AdEventReporter(model);
        String duration2 = String.valueOf(total);
        String progress = null;
        // Play is flagged as manual ("1") or automatic ("0") from the entity.
        if (eventType == Als.Type.VIDEO_PLAY) {
            selfProgressWhole = mVideoEntity.isManualPlay ? "1" : "0";
        } else if (eventType == Als.Type.VIDEO_RESUME) {
            selfProgressWhole = resumedByUser ? "1" : "0";
            resumedByUser = false;
            needReport = !tailFrameShowing;
        } else if (eventType == Als.Type.VIDEO_PAUSE) {
            selfProgressWhole = pausedByUser ? "1" : "0";
            pausedByUser = false;
            needReport = !tailFrameShowing;
            progress = this.pausedAfterTail ? "2" : selfProgressWhole;
            this.pausedAfterTail = false;
        } else {
            // onProgress calls this with VIDEO_COMPLETE on every tick; completeSent lets only the
            // first of those calls report until startPlayback clears it.
            if (eventType == Als.Type.VIDEO_COMPLETE) {
                needReport = !this.completeSent;
                if (needReport) {
                    this.completeSent = true;
                }
            }
            selfProgressWhole = "";
        }
        if (needReport) {
            reporter.reportTypedEventFull(eventType, selfProgressWhole, String.valueOf(this.endTime), duration2, String.valueOf(this.startTime), page, progress);
        }
        // Example: play from 0, pause at 12 s reports 0–12 and moves startTime to 12; the next
        // pause at 20 s reports 12–20.
        if (eventType == Als.Type.VIDEO_PAUSE) {
            this.startTime = this.endTime;
        }
    }

    /**
     * Removes any earlier listener first, so repeated calls leave only one registered listener for
     * this view.
     */
    private void registerAdListener() {
        unregisterAdListener();
        adListener = new AdEventHandler(this);
        ListenerRegistry.instance.get().addListener(adListener);
    }

    private void unregisterAdListener() {
        if (adListener != null) {
            ListenerRegistry.instance.get().removeListener(adListener);
        }
    }

    /**
     * Rounds the player position to whole seconds, e.g. 2499 ms gives 2 and 2500 ms gives 3;
     * returns 0 when there is no player.
     */
    public int getPlayedSeconds() {
        AdVideoController video = videoPlayer;
        if (video != null && video.getPlayer() != null) {
            return Math.round(videoPlayer.getPlayer().getCurrentPosition() / 1000.0f);
        }
        return 0;
    }

    /**
     * Inflates the layout, binds every child view and click listener, and registers the ad-event
     * listener. It then loads the play/pause animations and caches the root as mAdView. getView
     * calls it only once, while mAdView is null.
     */
    @Override
    public View createView() {
        ViewGroup adVideoViewManager = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.ad_video_view_manager, null);
        hkVideoContent = (RelativeLayout) findViewById(adVideoViewManager, R.id.hk_video_content);
        startButtonAnim = (LottieAnimationView) findViewById(adVideoViewManager, R.id.start_btn);
        startStopContent = (ViewGroup) findViewById(adVideoViewManager, R.id.start_stop_content);
        coverIv = (ImageView) findViewById(adVideoViewManager, R.id.cover_iv);
        pauseCoverIv = (ImageView) findViewById(adVideoViewManager, R.id.pause_cover_iv);
        fullscreenCheckBox = (CheckBox) findViewById(adVideoViewManager, R.id.fullscreen_btn);
        progressSeekBar = (SeekBar) findViewById(adVideoViewManager, R.id.progress_skb);
        currentTimeTv = (TextView) findViewById(adVideoViewManager, R.id.current_time_tv);
        totalTimeTv = (TextView) findViewById(adVideoViewManager, R.id.total_time_tv);
        bottomLayout = (ViewGroup) findViewById(adVideoViewManager, R.id.layout_bottom);
        bottomProgressBar = (ProgressBar) findViewById(adVideoViewManager, R.id.bottom_progressbar);
        autoCompleteMask = findViewById(adVideoViewManager, R.id.auto_complete_mask);
        mLoadingProgressBar = (LottieAnimationView) findViewById(adVideoViewManager, R.id.loading_progressbar);
        wifiAutoPlayTips = (TextView) findViewById(adVideoViewManager, R.id.video_wifi_auto_play_tips);
        muteCheckBox = (CheckBox) findViewById(adVideoViewManager, R.id.mute_iv);
        sizeMessageText = (TextView) findViewById(adVideoViewManager, R.id.has_size_message);
        continueNoWifiBtn = (TextView) findViewById(adVideoViewManager, R.id.continue_button_no_wifi);
        collectionNoWifiBtn = (TextView) findViewById(adVideoViewManager, R.id.collection_button_no_wifi);
        noWifiMask = (RelativeLayout) findViewById(adVideoViewManager, R.id.mask_no_wifi);
        noWifiIcon = (ImageView) findViewById(adVideoViewManager, R.id.no_wifi);
        loadingRestartView = (LottieAnimationView) findViewById(adVideoViewManager, R.id.loading_restart_view);
        restartButton = (TextView) findViewById(adVideoViewManager, R.id.restart_button);
        // Seek bar ranges are not set here; the progress math uses this value, so it should match
        // the bars' own max.
        progressMax = (long) mContext.getResources().getInteger(R.integer.video_view_progressbar_max_range);
        muteCheckBox.setOnClickListener(this);
        fullscreenCheckBox.setOnClickListener(this);
        startButtonAnim.setOnClickListener(this);
        this.restartButton.setOnClickListener(this);
        this.topLayout = (ViewGroup) findViewById(adVideoViewManager, R.id.layout_top);
        this.videoBackBtnDetail = (ImageView) findViewById(adVideoViewManager, R.id.video_back_btn_detail);
        this.mTitleTextView = (TextView) findViewById(adVideoViewManager, R.id.video_title_tv);
        this.videoBackBtn = (ImageView) findViewById(adVideoViewManager, R.id.video_back_btn);
        this.tailFrameView = (AdVideoTailFrameView) findViewById(adVideoViewManager, R.id.ad_tail_frame);
        this.tailFrameView.setVisibility(View.INVISIBLE);
        this.adFloatVideoClose = (RelativeLayout) findViewById(adVideoViewManager, R.id.ad_float_video_close);
        this.adFullScreenTitleLayout = (ViewGroup) findViewById(adVideoViewManager, R.id.ad_full_screen_title_layout);
        this.fullTitleTv = (TextView) findViewById(adVideoViewManager, R.id.full_title_tv);
        this.fullBackBtn = (ImageView) findViewById(adVideoViewManager, R.id.full_back_btn);
        this.fullTitleAdTag = (TextView) findViewById(adVideoViewManager, R.id.full_title_ad_tag);
        this.praiseView = (AdFullScreenPraiseView) findViewById(adVideoViewManager, R.id.ad_full_screen_praise_view);
        this.normandyTransitionView = (AdFullScreenNormandyTransitionView) findViewById(adVideoViewManager, R.id.normandy_transition_root_view);
        this.fullScreenOperateContainer = (RelativeLayout) findViewById(adVideoViewManager, R.id.full_screen_operate_container);
        this.fullscreenLottieBtn = (LottieAnimationView) findViewById(adVideoViewManager, R.id.lottie_fullscreen_btn);
        this.fullScreenBackBtn = (ImageView) findViewById(adVideoViewManager, R.id.full_screen_video_back_btn);
        this.nextTipText = (TextView) findViewById(adVideoViewManager, R.id.video_next_tip_text);
        this.fullScreenBackBtn.setOnClickListener(this);
        this.fullscreenLottieBtn.setOnClickListener(this);
        // Closing the transition card brings back the full-screen button and, while playing, the
        // mute button and bottom bar.
        this.normandyTransitionView.setCloseTransitionViewCallback(new AdFullScreenNormandyTransitionView.CloseTranisitionViewClickCallback() {
            @Override
            public void call() {
                fullscreenLottieBtn.setVisibility(View.VISIBLE);
                fullScreenBackBtn.setVisibility(View.INVISIBLE);
                if (videoPlayer != null && videoPlayer.isPlaying()) {
                    setMuteVisible(true);
                    setBottomBarVisible(true);
                }
            }
        });
        this.fullBackBtn.setOnClickListener(this);
        // The countdown-finished callback is only attached here when the auto-play style is on at
        // creation; refreshTitleBinding can attach it later.
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            setTailFrameCallback();
        }
        this.cvrPopView = (FeedVideoCvrPopView) findViewById(adVideoViewManager, R.id.feed_video_cvr_pop_view);
        layoutCvrPopView();
        TextStyler.instance.get().setTextStyle(this.mTitleTextView, true);
        registerAdListener();
        // While dragging, the time text previews the target position; touching cancels the
        // auto-hide, and releasing seeks, then schedules the 3-second hide again.
        this.progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                if (fromUser) {
                    // Converts bar progress to ms; e.g. progress 250 of a 1000 range on a 60000 ms
                    // video shows 00:15-style text for 15000 ms.
                    currentTimeTv.setText(TimeUtils.formatDurationMs((int) ((((float) progress) / getProgressBarMaxRange()) * ((float) getDuration()))));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
                cancelAutoHide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
                seekTo(seek.getProgress());
                showTitleTemporarily();
            }
        });
        loadAnimations();
        this.mAdView = adVideoViewManager;
        return adVideoViewManager;
    }

    /**
     * When the tail countdown ends, the player is paused and finished, the tail frame is hidden
     * and the position goes back to 0; videoPlayer must be set by then.
     */
    private void setTailFrameCallback() {
        this.tailFrameView.setTailFrameCallBack(new AdVideoTailFrameView.TailFrameCallback() {
            @Override
            public void onCountdownFinished() {
                videoPlayer.pause();
                videoPlayer.finish();
                setTailFrameVisible(false);
                seekTo(0);
            }
        });
    }

    /**
     * Pins the conversion pop-up to the right edge and starts it invisible; getView calls this
     * again on every access, so the rule is put back each time.
     */
    private void layoutCvrPopView() {
        if (this.cvrPopView == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.cvrPopView.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        this.cvrPopView.setLayoutParams(lp);
        this.cvrPopView.setVisibility(View.INVISIBLE);
    }

    /**
     * Position is in milliseconds and goes straight to the underlying player, which must exist.
     */
    public void seekTo(long position) {
        videoPlayer.getPlayer().seekTo(position);
    }

    /**
     * Takes a bar progress value, not ms: e.g. progress 500 of a 1000 range on a 60000 ms video
     * seeks to 30000 ms.
     */
    public void seekTo(int position) {
        long duration = getDuration();
        float progressMax = getProgressBarMaxRange();
        seekTo((long) ((((float) position) / progressMax) * ((float) duration)));
    }

    @Override
    public View getView() {
        if (mAdView == null) {
            mAdView = createView();
        }
        layoutCvrPopView();
        return mAdView;
    }

    @Override
    public void showUntilSurfaceReady() {
        if (getTextureView() == null && videoPlayer.getPlayerSettings() != null) {
            attachTextureView();
        }
        super.showUntilSurfaceReady();
    }

    /**
     * Showing the close button hides the playing controls and mute button and brings the close
     * button to the front; hiding it only hides the button.
     */
    public void setFloatCloseVisible(boolean isShow) {
        if (isShow) {
            hidePlayingControls();
            setSystemBarsFullscreen(false);
            this.muteCheckBox.setVisibility(View.INVISIBLE);
            this.adFloatVideoClose.setVisibility(View.VISIBLE);
            this.adFloatVideoClose.bringToFront();
            return;
        }
        this.adFloatVideoClose.setVisibility(View.GONE);
    }

    /**
     * Hides the full-screen overlays, then leaves full screen. Layout UI type 1 goes back a page;
     * other layouts post event 18 and stop cover clicks. It finishes by fading the controls.
     */
    private void exitFullscreenOnBack() {
        if (normandyTransitionView != null) {
            normandyTransitionView.hide();
        }
        if (fullScreenOperateContainer != null) {
            fullScreenOperateContainer.setVisibility(View.GONE);
        }
        HkVideoView hkVideoView = getHkVideoView();
        if (isNaVideoLayout()) {
            if (hkVideoView != null) {
                hkVideoView.goPrev(false);
            }
        } else {
            ListenerRegistry.instance.get().notifyEvent(18, null);
            disableCoverClick();
        }
        if (hkVideoView != null) {
            hkVideoView.exitFullscreen();
        }
        hideControlsAnimated();
    }

    /**
     * On show, the fullscreen checkbox is synced to the screen model (1 checked, 0 unchecked,
     * other values left alone); on hide, this view stops listening to the settings.
     */
    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            TextureView view = getTextureView();
            if (view != null) {
                getTextureView().setVisibility(View.VISIBLE);
            }
            PlayerSettings settings = videoPlayer.getPlayerSettings();
            if (settings != null) {
                int playerScreenModel = settings.getScreenModel();
                if (playerScreenModel == 1 || playerScreenModel == 0) {
                    boolean isFullScreen = playerScreenModel == 1;
                    this.fullscreenCheckBox.setChecked(isFullScreen);
                    return;
                }
                return;
            }
            return;
        }
        PlayerSettings settings2 = videoPlayer.getPlayerSettings();
        if (settings2 != null) {
            settings2.removeListener(this);
        }
    }

    public void setVideoPlayer(AdVideoController player) {
        this.videoPlayer = player;
    }

    public void setOnSerialClickListener(SerialPlayable.SerialFilter filter) {
        this.serialClickListener = filter;
    }

    /**
     * The entity and its model must be non-null; the item position is copied from the model at
     * bind time.
     */
    public void setVideoEntity(AdVideoEntity entity) {
        this.mVideoEntity = entity;
        entity.itemPosition = entity.model.itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        if (mVideoEntity != null) {
            mVideoEntity.itemPosition = itemPosition;
        }
    }

    public AdVideoEntity getAdVideoEntity() {
        return mVideoEntity;
    }

    /**
     * One handler for every control; the view id picks the action, and the default branch handles
     * clicks on the root view or its parent container.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.full_back_btn:
                exitFullscreenOnBack();
                break;
            // Only acts while the tail frame shows inside the detail slide; the full-screen
            // overlays are hidden in every case.
            case R.id.full_screen_video_back_btn: {
                if (isPlayingAd() && isAdDetailPage()) {
                    HkVideoView hkVideoView = getHkVideoView();
                    if (isNaVideoLayout()) {
                        if (hkVideoView != null) {
                            hkVideoView.goPrev(false);
                        }
                    } else {
                        // In the big-screen mode with the full-screen button on, and unless a
                        // notch mode is active for a horizontal video, the tail is handed off by
                        // event 21 with its seconds left (5 if there is no tail view) and hidden
                        // here.
                        boolean bigScreenFullscreen = IndexImmersiveMode.isBigScreenEnabled() && ExpSwitch.isFullscreenButtonEnabled();
                        boolean notchHorizontal = isNotchScreen() && !isAdVerticalVideo();
                        if (bigScreenFullscreen && !notchHorizontal) {
                            int leftTime = tailFrameView != null ? tailFrameView.getLeftTime() : 5;
                            ListenerRegistry.instance.get().notifyEvent(21, new ProgressMessage(leftTime));
                            if (tailFrameView != null) {
                                tailFrameView.setVisibility(View.GONE);
                                tailFrameView.cancelTimer();
                            }
                            tailFrameShowing = false;
                            hideNextTip();
                            fullScreenBackBtn.setVisibility(View.INVISIBLE);
                        }
                        disableCoverClick();
                    }
                    if (hkVideoView != null) {
                        hkVideoView.exitFullscreen();
                    }
                    fullScreenBackBtn.setVisibility(View.GONE);
                    hideControlsAnimated();
                }
                if (normandyTransitionView != null) {
                    normandyTransitionView.hide();
                }
                if (fullScreenOperateContainer != null) {
                    fullScreenOperateContainer.setVisibility(View.GONE);
                }
                break;
            }
            // The checkbox state has already flipped when the click arrives, so checked asks for
            // screen model 1 and unchecked for 0; onSettingScreenModelChanged then updates the
            // flag.
            case R.id.fullscreen_btn: {
                if (videoPlayer != null) {
                    PlayerSettings playerSettings = videoPlayer.getPlayerSettings();
                    if (isNaVideoLayout()) {
                        // Clicking fullscreen in layout UI type 1 turns off the detail-page checks
                        // of isAdDetailPage from then on.
                        autoFullscreenDisabled = true;
                    }
                    if (playerSettings != null) {
                        if (fullscreenCheckBox.isChecked()) {
                            playerSettings.setScreenModel(1);
                        } else {
                            playerSettings.setScreenModel(0);
                        }
                    }
                }
                break;
            }
            // Ignored while the detail slide is being dragged. While the tail frame shows, a tap
            // reports the area; in the list layout it goes to the serial filter; if the host is
            // paused it shows the float close button; otherwise it toggles the controls.
            case R.id.hk_video_content:
                if (isAdDetailPage() && isDragging()) {
                    return;
                }
                if (isPlayingAd()) {
                    if (hotAreaTouched) {
                        tailFrameView.reportArea(Als.Area.EDGE);
                    } else {
                        tailFrameView.onAreaClick(Als.Area.HOTAREA, false);
                    }
                    break;
                }
                if (!isNaVideoLayout() && !isAdDetailPage()) {
                    if (serialClickListener != null) {
                        serialClickListener.accept(videoPlayer);
                    }
                    break;
                }
                if (hostPlayer.isPaused()) {
                    setFloatCloseVisible(true);
                    break;
                }
                toggleControls();
                break;
            // Enters the full-screen slide and shows the transition card (when the ad has a model)
            // and the praise view.
            case R.id.lottie_fullscreen_btn: {
                HkVideoView hkVideoView = getHkVideoView();
                if (hkVideoView != null) {
                    hkVideoView.enterFullScreen();
                    hkVideoView.showLandscapeUi();
                    if (getAdVideoEntity().model != null) {
                        normandyTransitionView.show(true);
                    }
                    praiseView.setVisibility(View.VISIBLE);
                }
                break;
            }
            // The checkbox has already toggled, so its new checked state is the mute value passed
            // on.
            case R.id.mute_iv: {
                if (videoPlayer != null) {
                    PlayerSettings playerSettings = videoPlayer.getPlayerSettings();
                    if (playerSettings != null) {
                        playerSettings.setAdVideoMute(muteCheckBox.isChecked(), true);
                    }
                }
                break;
            }
            // Shows a loading animation for 600 ms, then restarts playback if the network is up,
            // or shows the retry button again. autoRetryPlay reaches this code through
            // callOnClick.
            case R.id.restart_button:
                loadingRestartView.setVisibility(View.VISIBLE);
                loadingRestartView.playAnimation();
                restartButton.setVisibility(View.GONE);
                loadingRestartView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingRestartView.cancelAnimation();
                        loadingRestartView.setVisibility(View.GONE);
                        if (NetworkMonitor.getInstance().isNetWorkConnected(mContext)) {
                            noWifiMask.setVisibility(View.GONE);
                            videoPlayer.startPlayback();
                        } else {
                            restartButton.setVisibility(View.VISIBLE);
                        }
                    }
                }, 600L);
                break;
            case R.id.start_btn:
                togglePlayPause();
                break;
            default: {
                // Fast repeated clicks are dropped when the config turns the filter on.
                if (AdConfig.getInstance().isAdFastClickFilterOn() && ImageUtils2.isFastDoubleClick()) {
                    return;
                }
                if (mVideoEntity != null && mVideoEntity.model != null) {
                    mVideoEntity.model.isContinueAutoPlay = false;
                }
                // Only the root view or its direct parent go on; other views with this listener
                // stop after clearing continue-autoplay.
                if (view != mAdView && (mAdView == null || view != mAdView.getParent())) {
                    break;
                }
                if (isPlayingAd()) {
                    if (hotAreaTouched) {
                        tailFrameView.reportArea(Als.Area.EDGE);
                    } else {
                        tailFrameView.onAreaClick(Als.Area.HOTAREA, false);
                    }
                    break;
                }
                // In the plain list layout without big screen, a tap hands the player to the
                // serial filter.
                if (!IndexImmersiveMode.isBigScreenEnabled() && !isNaVideoLayout() && !isAdDetailPage()) {
                    if (isAdDetailPage()) {
                        return;
                    }
                    if (serialClickListener != null) {
                        serialClickListener.accept(videoPlayer);
                    }
                    break;
                }
                if (hostPlayer.isPaused()) {
                    setFloatCloseVisible(true);
                    break;
                }
                toggleControls();
                break;
            }
        }
    }

    /**
     * Records whether the touch ended in the configured left/right edge band. In the full-screen
     * slide at position 0, a downward swipe shows the reached-top toast.
     */
    @Override
    public void onTouchUp(MotionEvent event, boolean swipeDown) {
        if (event == null) {
            return;
        }
        double left = AdConfig.getInstance().getEdgeLeftPixelsResolved();
        double right = AdConfig.getInstance().getEdgeRightPixelsResolved();
        this.hotAreaTouched = ViewTouchUtils.isTouchInEdgeArea(this.mAdView, left, right, event);
        HkVideoView view = getHkVideoView();
        if (view == null || !view.isInFullScreenSlide()) {
            return;
        }
        if (view.getFullScreenViewPageChangeLisenter() != null && view.getFullScreenViewPageChangeLisenter().currentPosition == 0) {
            if (swipeDown) {
                FullscreenHelper.showReachTopToast(mContext, false);
            }
        }
    }

    @Override
    public void onMuteChanged(boolean mute) {
        muteCheckBox.setChecked(mute);
    }

    /**
     * Keeps the checkbox and the fullscreen flag in step with the settings; models other than 0
     * and 1 change nothing.
     */
    @Override
    public void onSettingScreenModelChanged(int mode) {
        switch (mode) {
            case 0:
                this.fullscreenCheckBox.setChecked(false);
                this.fullscreen = false;
                break;
            case 1:
                this.fullscreenCheckBox.setChecked(true);
                this.fullscreen = true;
                break;
        }
    }

    /**
     * The conversion pop-up gets played seconds only while the tail frame is not showing.
     */
    public void onPlayProgress() {
        if (cvrPopView != null && !isPlayingAd()) {
            cvrPopView.onPlayProgress(getPlayedSeconds());
        }
    }

    /** The player's own ad starts: this ad view keeps its state (it hears its own start in onVideoStart). */
    @Override
    public void onAdStart() {
    }

    @Override
    public void onAdEnd() {
        if (cvrPopView != null) {
            cvrPopView.hide();
        }
    }

    /**
     * UI type 1 is the layout this class treats as the native/detail video layout; getPage maps
     * the same type to the ad detail page.
     */
    private boolean isNaVideoLayout() {
        return hostPlayer.getUiType() == 1;
    }

    /** The ad's touch area covers the whole player (set when the ad plays in a feed card). */
    public boolean touchAreaExpanded;

    public void setTouchAreaExpanded(boolean expanded) {
        this.touchAreaExpanded = expanded;
    }

    public boolean isHotAreaTouched() {
        return hotAreaTouched;
    }

    /**
     * Dropping the entity makes later entity-dependent checks take their null branches;
     * playerState is static, so the reset to 0 is seen by all instances.
     */
    public void clearAdState() {
        if (mVideoEntity != null) {
            mVideoEntity = null;
        }
        this.tailFrameShowing = false;
        playerState = 0;
    }

    /**
     * Prepares the UI for a new playback of the bound entity: no network shows the no-wifi mask
     * and stops; a null entity resets the player. Otherwise it clears the per-playback flags,
     * binds the full-screen title and cards, and sets mute from the layout. It wires click and
     * touch listeners, sends VIDEO_PLAY and shows the detail or list variant of the controls.
     */
    public void startPlayback() {
        getCurrentPage();
        // Top-view entities skip this check, so they start even without a connection.
        this.networkError = checkNetworkError();
        if (this.networkError) {
            return;
        }
        if (mVideoEntity == null) {
            videoPlayer.reset();
            return;
        }
        // Reset here so completion, tail and touch state from the previous play do not carry over.
        this.startedFlag = false;
        this.completeSent = false;
        this.tailFrameShowing = false;
        this.hotAreaTouched = false;
        startProgressTicker();
        this.tailFrameView.setVisibility(View.GONE);
        hkVideoContent.setVisibility(View.VISIBLE);
        AdFeedVideoModel model = getAdVideoEntity().model;
        // A new controller per playback.
        adTracker = new AdButtonController();
        if (model != null) {
            this.fullTitleTv.setText(model.common().title);
            this.praiseView.bind(model);
            this.normandyTransitionView.setClickInfoProvider(new AdTouchInfoProvider(this.normandyTransitionView));
            // The card reports under the model's own page when it has one, otherwise under
            // getPage.
            this.normandyTransitionView.bindData(model, TextUtils.isEmpty(model.getDaPage()) ? getPage() : model.getDaPage());
            if (!TextUtils.isEmpty(model.common().adTagText)) {
                this.fullTitleAdTag.setText(model.common().adTagText);
            } else {
                // Without ad tag text, a fixed default label is shown.
                this.fullTitleAdTag.setText("广告");
            }
        }
        PlayerSettings settings = videoPlayer.getPlayerSettings();
        if (settings != null) {
            // Layout UI type 1 takes its mute state from the global manager and shows the mute
            // button only when muted.
            if (isNaVideoLayout()) {
                if (videoPlayer.getPlayer() != null) {
                    videoPlayer.getPlayer().setMute(HkVideoManager.getInstance().isPlayerMute());
                }
                boolean volumeMuted = HkVideoManager.getInstance().isVolumeMuted();
                muteCheckBox.setChecked(volumeMuted);
                this.setMuteVisible(volumeMuted);
                settings.addListener(this);
            } else {
                muteCheckBox.setChecked(true);
                if (videoPlayer.getPlayer() != null) {
                    if (AutoPlayHelper.isAutoPlayStyleOn() || hideMuteBtn()) {
                        videoPlayer.getPlayer().setMute(HkVideoManager.getInstance().isPlayerMute());
                    } else {
                        if (model != null && !(model.recommend && model.isContinueAutoPlay)) {
                            videoPlayer.getPlayer().setMute(true);
                        }
                        settings.removeListener(this);
                    }
                    // The checkbox is then set to the global volume mute, replacing the value set
                    // above.
                    if (HkVideoManager.getInstance().isVolumeMuted()) {
                        muteCheckBox.setChecked(true);
                    } else {
                        muteCheckBox.setChecked(false);
                    }
                }
                this.setMuteVisible(!hideMuteBtn());
                settings.addListener(this);
            }
            // A parent that intercepts touches gets this view as its click listener, except in
            // float playback.
            if (!isFloatPlaying() && (mAdView.getParent() instanceof TouchInterceptListener)) {
                ((ViewGroup) mAdView.getParent()).setOnClickListener(this);
                settings.isEnabledFor((TouchInterceptListener) mAdView.getParent());
            }
            if (this.getTextureView() == null) {
                attachTextureView();
            }
            if (this.getTextureView() != null) {
                this.getTextureView().setVisibility(View.VISIBLE);
            }
        }
        if ((mAdView.getParent() instanceof AdVideoLayout)) {
            ((AdVideoLayout) mAdView.getParent()).setOnTouchUpListener(this);
        }
        this.startTime = 0;
        this.endTime = 0;
        // VIDEO_PLAY is sent here directly, not through reportAdProgress, with a 0–0 second range
        // since both times were just reset.
        new AdEventReporter(getAdVideoEntity().model).reportTypedEvent(Als.Type.VIDEO_PLAY, mVideoEntity.isManualPlay ? "1" : "0", String.valueOf(this.endTime), String.valueOf(getAdVideoEntity().model.duration()), String.valueOf(this.startTime), getPage());
        // Taps on the video area are only handled in layout UI type 1 or on the detail page;
        // elsewhere the area is made non-clickable.
        if (isNaVideoLayout() || isAdDetailPage()) {
            this.hkVideoContent.setOnClickListener(this);
        } else {
            this.hkVideoContent.setOnClickListener(null);
            this.hkVideoContent.setClickable(false);
        }
        this.setTailFrameAndCover();
        if (isAdDetailPage()) {
            showTitleTemporarilyAlpha();
            VideoPlayerUtils.setPlayButtonSize(this.startButtonAnim, true, this.mVideoEntity);
            if (model != null) {
                this.normandyTransitionView.show(true);
            }
            this.praiseView.setVisibility(View.VISIBLE);
        } else {
            this.praiseView.setVisibility(View.GONE);
            VideoPlayerUtils.setPlayButtonSize(this.startButtonAnim, false, this.mVideoEntity);
        }
        // The full-screen button shows only for a horizontal, non-top-view list ad outside the
        // detail page, and in big-screen mode only when the full-screen button switch is on.
        if ((!isNaVideoLayout()) && (!isAdVerticalVideo()) && (!isAdDetailPage()) && (!isTopView())
                && ((!IndexImmersiveMode.isBigScreenEnabled()) || ExpSwitch.isFullscreenButtonEnabled())) {
            this.fullscreenLottieBtn.setVisibility(View.VISIBLE);
        } else {
            this.fullscreenLottieBtn.setVisibility(View.GONE);
        }
        setTimeMargin(isAdDetailPage());
    }

    /**
     * Binds the conversion pop-up to the ad and tells it whether the detail page is open by asking
     * isAdDetailPage at call time.
     */
    private void setTailFrameAndCover() {
        if (mVideoEntity != null && mVideoEntity.model != null) {
            boolean isDownloadOp = mVideoEntity.model.isOperatorDownload();
            cvrPopView.bindAd(mVideoEntity.model, isDownloadOp);
            cvrPopView.setDetailChecker(new FeedVideoCvrPopView.DetailChecker() {
                @Override
                public boolean isDetailOpen() {
                    return isAdDetailPage();
                }
            });
        }
    }

    /**
     * When the entity shows a video title, the top bar fades out 3 seconds later.
     */
    private void scheduleTitleHide() {
        if (mVideoEntity != null && mVideoEntity.model != null) {
            if (!mVideoEntity.showVideoTitle()) return;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fadeOutView(topLayout);
                }
            }, 3000L);
        }
    }

    /**
     * Reports completion (once per playback), stops the tail countdown, detaches the texture view
     * and hides the full-screen overlays and pop-up.
     */
    @Override
    public void onComplete() {
        this.reportAdProgress(Als.Type.VIDEO_COMPLETE);
        if (this.tailFrameView != null) {
            this.tailFrameView.cancelTimer();
        }
        if (this.videoPlayer.getPlayerSettings() != null) {
            this.detachTextureView();
        }
        this.normandyTransitionView.hide();
        this.fullScreenOperateContainer.setVisibility(View.GONE);
        this.fullscreenLottieBtn.setVisibility(View.GONE);
        cvrPopView.reset();
    }

    /**
     * Finds the host video view from the activity type of the context; other contexts give null,
     * and callers then skip their full-screen work.
     */
    private HkVideoView getHkVideoView() {
        if (mContext instanceof HomeActivity) {
            return ((HomeActivity) mContext).getHkVideoView();
        } else if (mContext instanceof VideoDetailActivity) {
            return ((VideoDetailActivity) mContext).getHkVideoView();
        } else if (mContext instanceof UgcActivity) {
            return ((UgcActivity) mContext).getHkVideoView(false);
        }
        return null;
    }

    /**
     * Handles the end of the ad: shows the tail-style controls, hides mute, bar and overlays, and
     * forces the small screen outside the detail page. Then it shows the tail frame, hands it to
     * the big-screen flow, or finishes and moves on.
     */
    public void onPlaybackEnded() {
        if (this.playbackListener != null) {
            this.playbackListener.onPlaybackEnded();
        }
        // Static state 6 marks the ended state for every instance.
        playerState = 6;
        this.showTailControls();
        this.setMuteVisible(false);
        this.normandyTransitionView.hide();
        this.fullScreenOperateContainer.setVisibility(View.GONE);
        this.fullscreenLottieBtn.setVisibility(View.GONE);
        this.setBottomBarVisible(false);
        HkVideoView hkVideoView = this.getHkVideoView();
        if (hkVideoView != null) {
            if (isAdDetailPage()) {
                this.fullScreenBackBtn.setVisibility(View.VISIBLE);
            } else {
                this.fullScreenBackBtn.setVisibility(View.INVISIBLE);
            }
        }
        if (this.videoPlayer != null && !isAdDetailPage()) {
            PlayerSettings settings = this.videoPlayer.getPlayerSettings();
            if (settings != null) {
                settings.setScreenModel(0);
            }
        }
        // On the home page, an entity that asks to hide the video view on completion has it hidden
        // when the view is visible and auto-play style is off.
        if (this.hideVideoviewOnComplete() && !AutoPlayHelper.isAutoPlayStyleOn() && this.mContext instanceof HomeActivity && hkVideoView != null && hkVideoView.getVisibility() == View.VISIBLE) {
            hkVideoView.hideVideoView();
        }
        if (this.showTailFrameOnComplete()) {
            // In big-screen mode, outside the detail page and notch-horizontal cases, event 21
            // with 5 seconds hands the tail over and returns, skipping the continue-autoplay step
            // below.
            if (IndexImmersiveMode.isBigScreenEnabled() && !isCompleteBlocked()) {
                ListenerRegistry.instance.get().notifyEvent(21, new ProgressMessage(5));
                return;
            }
            this.setTailFrameVisible(true);
        } else {
            if (this.videoPlayer != null) {
                this.videoPlayer.finish();
            }
            this.setTailFrameVisible(false);
            if (AutoPlayHelper.isAutoPlayStyleOn()) {
                this.release();
                EventBus.getDefault().post(new TabParamBuilder().setType(17005).setObj(this.mVideoEntity));
            }
        }
        if (this.mVideoEntity != null && this.mVideoEntity.model != null) {
            if (AutoPlayHelper.isAutoPlayStyleOn()) {
                return;
            }
            // A recommended ad set to continue auto-play makes the host play its previous video
            // when the host is an HkVideoPlayer.
            if (this.mVideoEntity.model.recommend && this.mVideoEntity.model.isContinueAutoPlay) {
                if (hostPlayer instanceof HkVideoPlayer) {
                    ((HkVideoPlayer) hostPlayer).playPreviousVideo();
                }
            }
        }
    }

    /**
     * Showing needs tailEnabled: it binds and reports the tail page and starts the countdown. A
     * pending download block stops the countdown again. It then hides the pop-up and overlays and
     * shows the next tip only on the detail page. Any other call hides the tail frame and stops
     * its timer.
     */
    public void setTailFrameVisible(boolean visible) {
        if (visible && tailEnabled) {
            this.tailFrameView.setTailNeedBlockAutoPlay(AdConfig.getInstance().isBlockAutoPlayNext());
            if (this.mVideoEntity != null) {
                tailFrameView.bindModelToPage(mVideoEntity.model, getTailPage());
                tailFrameView.reportPage();
            }

            this.tailFrameView.setVisibility(View.VISIBLE);
            this.mLoadingProgressBar.setVisibility(View.INVISIBLE);
            this.tailFrameView.startTimer();
            if (this.mVideoEntity != null && this.mVideoEntity.model != null) {
                // Both type checks read the same flag; for a model matching neither type the flag
                // stays false.
                boolean hasClickToBlockAutoPlay = false;
                if (this.mVideoEntity.model instanceof AdImmersiveModel) {
                    hasClickToBlockAutoPlay = ((AdImmersiveModel) this.mVideoEntity.model).hasClickToBlockAutoPlay;
                }
                if (this.mVideoEntity.model instanceof AdFeedVideoModel) {
                    hasClickToBlockAutoPlay = this.mVideoEntity.model.hasClickToBlockAutoPlay;
                }
                // Only download ads are blocked, when downloading or downloaded, the one-shot flag
                // or a click block applies; the countdown text is hidden and the timer cancelled,
                // consuming the one-shot flag.
                if ((this.isDownloadBlockingAutoPlay() || blockAutoPlayOnce || hasClickToBlockAutoPlay) && this.mVideoEntity.model.isOperatorDownload()) {
                    this.tailFrameView.setTimeVisible(false);
                    this.tailFrameView.cancelTimer();
                    blockAutoPlayOnce = false;
                }
            }
            this.mLoadingProgressBar.cancelAnimation();
            this.tailFrameShowing = true;
            this.cvrPopView.dismiss();
            if (this.tipListener != null) {
                this.tipListener.onTailShown();
            }
            this.normandyTransitionView.hide();
            this.fullScreenOperateContainer.setVisibility(View.GONE);
            if (isAdDetailPage()) {
                this.showNextTip();
            } else {
                this.hideNextTip();
            }
        } else {
            this.tailFrameView.setVisibility(View.GONE);
            this.tailFrameView.cancelTimer();
            this.tailFrameShowing = false;
            this.hideNextTip();
            this.fullScreenBackBtn.setVisibility(View.INVISIBLE);
        }
    }

    /** Off: the tail shows no "next video" tip (the detail page that holds no next video). */
    public boolean nextTipEnabled = true;
    /** Off: the player's end shows no tail frame (a page that is closing). */
    public boolean tailEnabled = true;

    public void setNextTipEnabled(boolean enabled) {
        nextTipEnabled = enabled;
        if (!enabled) {
            hideNextTip();
        }
    }

    public void setTailEnabled(boolean enabled) {
        tailEnabled = enabled;
    }

    /**
     * Shows the next-video tip with the stored or default text unless the same download block as
     * the tail frame applies. It is placed at the bottom left with fixed dp margins and padding,
     * and hidden after 3 seconds.
     */
    private void showNextTip() {
        if (!nextTipEnabled) {
            return;
        }
        String tipText = Preference.getNoAdNextTip(mContext.getString(R.string.video_no_ad_next_tip));
        if (mVideoEntity != null && mVideoEntity.model != null) {
            boolean hasClickToBlockAutoPlay = false;
            if (mVideoEntity.model instanceof AdImmersiveModel) {
                hasClickToBlockAutoPlay = ((AdImmersiveModel) mVideoEntity.model).hasClickToBlockAutoPlay;
            }
            if (mVideoEntity.model instanceof AdFeedVideoModel) {
                hasClickToBlockAutoPlay = mVideoEntity.model.hasClickToBlockAutoPlay;
            }
            // The tip shows for non-download ads or when no block applies; otherwise it is hidden
            // and the one-shot flag is consumed.
            if ((!this.isDownloadBlockingAutoPlay() && (!blockAutoPlayOnce) && (!hasClickToBlockAutoPlay)) ||
                    (!mVideoEntity.model.isOperatorDownload())) {
                this.nextTipText.setText(tipText);
                this.nextTipText.setVisibility(View.VISIBLE);
            } else {
                this.nextTipText.setVisibility(View.GONE);
                blockAutoPlayOnce = false;
            }
        }
        RelativeLayout.LayoutParams itp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itp.leftMargin = DisplayUtils.dip2pix(mContext, 30);
        itp.bottomMargin = DisplayUtils.dip2pix(mContext, 10);
        itp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        itp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.nextTipText.setPadding(DisplayUtils.dip2pix(mContext, 12), DisplayUtils.dip2pix(mContext, 10), DisplayUtils.dip2pix(mContext, 12), DisplayUtils.dip2pix(mContext, 10));
        this.nextTipText.setLayoutParams(itp);
        this.nextTipText.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideNextTip();
            }
        }, 3000L);
    }

    private void hideNextTip() {
        nextTipText.setVisibility(View.GONE);
    }

    /**
     * True only when the config blocks auto-play next and the ad's download status is downloading
     * or succeeded; missing download data gives false.
     */
    private boolean isDownloadBlockingAutoPlay() {
        boolean result = AdConfig.getInstance().isBlockAutoPlayNext();
        if (!result) {
            return false;
        }
        if (mVideoEntity == null || mVideoEntity.model == null ||
                mVideoEntity.model.mAdDownload == null || mVideoEntity.model.mAdDownload.extra == null) {
            return false;
        }
        AdDownloadExtra.STATUS status = ViewUtils2.getDownloadStatus(mVideoEntity.model);
        switch (status) {
            case STATUS_DOWNLOADING:
            case STATUS_SUCCESS:
                return true;
            default:
                break;
        }
        return false;
    }

    public boolean isPlayingAd() {
        return tailFrameShowing;
    }

    /**
     * Stops the progress ticker when the surface goes away, since there is nothing left to draw
     * progress for.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        this.stopProgressTicker();
        return super.onSurfaceTextureDestroyed(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        super.onSurfaceTextureSizeChanged(surface, width, height);
        if (mTextureView == null) {
            return;
        }
        // A vertical ad gets a width from its ratio while the host plays outside big-screen mode,
        // and full width otherwise. Horizontal ads only change height when center-inside is on:
        // full height in test mode, else the ad height.
        if (this.isAdVerticalVideo()) {
            if (!hostPlayer.isPaused() && !IndexImmersiveMode.isBigScreenEnabled()) {
                double realRatio = AdScreenScale.pickScale(this.isNaVideoLayout(), getAdVideoEntity().model.verticalPlayerRatio);
                this.mTextureView.getLayoutParams().width = AdScreenScale.getHeightByRatio(mContext, realRatio);
            } else {
                mTextureView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        } else {
            if (!ExpSwitch.isCenterInsideEnabled()) {
                return;
            }
            if (AdEnvironment.instance.get().isTestMode()) {
                mTextureView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                mTextureView.getLayoutParams().height = AdScreenScale.getAdHeight();
            }
        }
        mTextureView.requestLayout();
    }

    /**
     * Same sizing rules as onSurfaceTextureSizeChanged, applied to the params before the texture
     * is added, plus centering and backgrounds.
     */
    @Override
    public void applyTextureLayout(RelativeLayout.LayoutParams v, ViewGroup toViewGroup) {
        super.applyTextureLayout(v, toViewGroup);
        if (this.isAdVerticalVideo()) {
            if (!this.hostPlayer.isPaused() && !IndexImmersiveMode.isBigScreenEnabled()) {
                double realRatio = AdScreenScale.pickScale(this.isNaVideoLayout(), this.getAdVideoEntity().model.verticalPlayerRatio);
                v.width = AdScreenScale.getHeightByRatio(mContext, realRatio);
            } else {
                v.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            v.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Vertical ads get a light grey background with a blurred cover and dim overlay on
            // large screens, and opaque black otherwise.
            int black = Color.argb(255, 0, 0, 0);
            toViewGroup.setBackgroundColor(AdScreenScale.isLargeScreen()
                    ? mContext.getResources().getColor(R.color.color_e8e8e8) : black);
            if (AdScreenScale.isLargeScreen()) {
                this.addCoverView(toViewGroup);
            }
        } else {
            if (!ExpSwitch.isCenterInsideEnabled()) {
                return;
            }
            if (AdEnvironment.instance.get().isTestMode()) {
                v.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                v.height = AdScreenScale.getAdHeight();
            }
            v.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Horizontal center-inside ads use the blurred cover behind both the cover image and
            // the container; mVideoEntity must be set here.
            BlurCache.getInstance(mContext).setCoverBackground(coverIv, this.mVideoEntity.cover_src);
            BlurCache.getInstance(mContext).setCoverBackground(toViewGroup, this.mVideoEntity.cover_src);
        }
    }

    /**
     * Also removes the dim overlay added by addCoverView; a failure to remove it is ignored.
     */
    @Override
    public void releaseTextureView(ViewGroup viewGroup, TextureView textureView) {
        super.releaseTextureView(viewGroup, textureView);
        if (viewGroup != null && coverView != null) {
            try {
                viewGroup.removeView(coverView);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Places a full-size translucent overlay above the blurred cover; releaseTextureView removes
     * it.
     */
    private void addCoverView(ViewGroup toViewGroup) {
        BlurCache.getInstance(mContext).setCoverBackground(toViewGroup, mVideoEntity.cover_src);
        coverView = new View(mContext);
        coverView.setBackgroundColor(mContext.getResources().getColor(R.color.color_black_10));
        toViewGroup.addView(coverView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Restores full width for a vertical ad, undoing applyVerticalWidth.
     */
    public void resetVerticalWidth() {
        if (mTextureView == null || !isAdVerticalVideo()) {
            return;
        }
        mTextureView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mTextureView.requestLayout();
    }

    public void applyVerticalWidth() {
        if (mTextureView == null || !isAdVerticalVideo()) {
            return;
        }
        double realRatio = AdScreenScale.pickScale(this.isNaVideoLayout(), getAdVideoEntity().model.verticalPlayerRatio);
        mTextureView.getLayoutParams().width = AdScreenScale.getHeightByRatio(mContext, realRatio);
        mTextureView.requestLayout();
    }

    private boolean isAdVerticalVideo() {
        if (mVideoEntity == null) {
            return false;
        }
        return mVideoEntity.isAdVerticalVideo();
    }

    /**
     * Saving and restoring progress needs both the auto-play style and the immersive save-progress
     * config.
     */
    private boolean isWifiAutoPlayEnabled() {
        return AutoPlayHelper.isAutoPlayStyleOn() && AdConfig.getInstance().isImmersiveVideoSaveProgress();
    }

    /**
     * Despite its name, this runs the prepared path: it notifies the playback listener and, if
     * state is 1 and the view is not marked visible, restores saved progress. It then enters state
     * 2, restarts the ticker and on wifi auto-play schedules the title hide and tips.
     */
    @Override
    public void onScreenModelChanged(int mode) {
        if (mVideoEntity == null) return;
        if (playbackListener != null) {
            playbackListener.onPrepared();
        }
        if (this.isVisibleToUser) {
            videoPlayer.pause();
            return;
        }
        // Only a view still in state 1 continues.
        if (playerState != 1) {
            return;
        }
        if ((!IndexImmersiveMode.isBigScreenEnabled()) && isWifiAutoPlayEnabled()) {
            long lastProgress = HistoryStore.getInstance(getView().getContext()).getLastProgress(mVideoEntity.url);
            // The entity duration is in seconds. Example: duration "30" gives 30000 ms; saved
            // 10000 ms seeks, but saved 29000 ms does not, since it is not before 28000.
            long duration = Integer.parseInt(mVideoEntity.duration) * 1000;
            if (lastProgress > 0 && duration > 0 && lastProgress < duration - 2000) {
                seekTo(lastProgress);
            }
        }
        // Buffered-progress animation starts over for the new playback.
        progressTick = 0;
        setStateAndUi(2);
        startProgressTicker();
        // The wifi auto-play tip shows for 2 seconds unless auto-play is on or a splash image is
        // bound.
        if (NetworkUtils.isWifiConnected(mContext) && mVideoEntity.isWifiAutoPlay() && !isNaVideoLayout()) {
            scheduleTitleHide();
            if ((!AutoPlayHelper.isAutoPlay()) && mVideoEntity.splashImageEntity == null) {
                wifiAutoPlayTips.setVisibility(View.VISIBLE);
                hkVideoContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        wifiAutoPlayTips.setVisibility(View.GONE);
                    }
                }, 2000L);
            } else {
                wifiAutoPlayTips.setVisibility(View.GONE);
            }
        }
        updateCvrOnPrepared();
    }

    /**
     * Schedules the pop-up's expansion; in layout UI type 1 it stays invisible.
     */
    private void updateCvrOnPrepared() {
        cvrPopView.scheduleExpand();
        if (isNaVideoLayout()) {
            cvrPopView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A new start leaves full-screen UI, resets the pop-up and clears saved progress to 0.
     */
    @Override
    public void onVideoStart() {
        exitFullscreenUi();
        cvrPopView.reset();
        if (isWifiAutoPlayEnabled() && mVideoEntity != null) {
            HistoryStore.getInstance(mContext).putLastProgress(mVideoEntity.url, 0L);
        }
    }

    /**
     * Each tick may send the single VIDEO_COMPLETE report (completeSent allows only one), saves
     * progress for auto-play resume and feeds the pop-up.
     */
    @Override
    public void onProgress(long progressMs) {
        reportAdProgress(Als.Type.VIDEO_COMPLETE);
        if (isWifiAutoPlayEnabled() && mVideoEntity != null) {
            HistoryStore.getInstance(mContext).putLastProgress(mVideoEntity.url, progressMs);
        }
        onPlayProgress();
    }

    /**
     * Ignored in states 0 and 1 and for 0%; otherwise the new percentage starts the stepwise
     * buffered-progress animation at once.
     */
    @Override
    public void onBufferingUpdate(int percentage) {
        int currentState = playerState;
        if (currentState != 0 && currentState != 1 && percentage != 0) {
            this.bufferedPercent = percentage;
            this.scheduleProgressUpdate(0L);
        }
    }

    /**
     * After a seek, playback starts again if state is 5 or the player is not playing.
     */
    @Override
    public void onSeekComplete() {
        if (playerState == 5 || !isPlaying()) {
            start();
        }
    }

    /**
     * Codes 38 and -38 are ignored; any other error enters state 7 (release and retry) and then
     * calls the error listener.
     */
    @Override
    public void onError(int what, int extra) {
        if (what != 38 && what != -38) {
            setStateAndUi(7);
            if (errorListener != null) {
                errorListener.onError(what, extra);
            }
        }
    }

    @Override
    public void onVideoStateChanged(int stateBefore, int stateAfter, boolean isOpt) {
        if (viewStateListener != null) {
            viewStateListener.onViewStateChanged();
        }
    }

    @Override
    public void onPlayStateChanged(int what, int extra, boolean isOpt) {
        // Info 701 saves the current state unless already in 3 or 4, so repeated buffering does
        // not overwrite it, and enters state 3. Example: state 2, then 701 saves 2; 702 shows
        // state 4's UI, then puts 2 back without running its UI.
        if (what == 701) {
            int currentState = playerState;
            if (currentState != 3 && currentState != 4) {
                stateBeforeBuffering = currentState;
            }
            setStateAndUi(3);
            progressTick = 0;
        } else if (what == 702) {
            if (playerState == 3) {
                setStateAndUi(4);
                playerState = stateBeforeBuffering;
            }
        } else if (what == 904) {
            mHandler.removeMessages(103);
            startedFlag = true;
            setBufferingVisible(View.INVISIBLE);
        } else if (what == 910 && IndexImmersiveMode.isBigScreenEnabled()) {
            ListenerRegistry.instance.get().notifyEvent(22, new ProgressMessage(what, extra));
        }
    }

    /**
     * Always enters state 5; the playing flag only picks whether the playing controls return
     * (true) or the paused layout shows (false).
     */
    @Override
    public void onPlayingChanged(boolean playing) {
        applyPlayerState(5, playing);
        if (videoPlayer != null && videoPlayer.getPlayer() != null) {
            this.lastPositionMs = videoPlayer.getPlayer().getCurrentPosition();
        }
    }

    @Override
    public void onVideoPause() {
        setStateAndUi(2);
    }

    /**
     * Auto-rotation only applies in layout UI type 1, when the tail frame is not showing and the
     * landscape lock is on. 0 and 8 count as landscape; a vertical ad stays small, other values
     * leave full screen.
     */
    @Override
    public void onAdStateChanged(int delta) {
        if (delta != -1 && OrientationManager.isAutoRotateEnabled(mContext) && isNaVideoLayout() && !isPlayingAd()) {
            if (videoPlayer != null && videoPlayer.getPlayerSettings() != null) {
                PlayerSettings playerSettings = videoPlayer.getPlayerSettings();
                if (!playerSettings.isLandscapeLocked()) {
                    return;
                }
                boolean isLandscape = (delta == 0) || (delta == 8);
                if (isLandscape) {
                    if (mVideoEntity != null && mVideoEntity.isAdVerticalVideo()) {
                        fullscreen = false;
                        return;
                    }
                    playerSettings.setScreenModel(1);
                } else {
                    if (isAdDetailPage()) {
                        exitFullscreenOnBack();
                    }
                    playerSettings.setScreenModel(0);
                }
                fullscreen = isLandscape;
            }
        }
    }

    @Override
    public void onVideoCompletion() {
        onMuteChanged(HkVideoManager.getInstance().isVolumeMuted());
    }

    /**
     * Without a connection, and unless the entity is a top view, shows the no-wifi mask, hides the
     * start controls and keeps the cover, returning true.
     */
    public boolean checkNetworkError() {
        AdVideoEntity entity = mVideoEntity;
        boolean isTopView = entity == null ? false : entity.isTopView;

        if (!(NetworkMonitor.getInstance().isNetWorkConnected(mContext) || isTopView)) {
            this.noWifiMask.setVisibility(View.VISIBLE);
            this.noWifiIcon.setVisibility(View.VISIBLE);
            this.loadingRestartView.setVisibility(View.GONE);
            this.loadingRestartView.cancelAnimation();
            this.startStopContent.setVisibility(View.GONE);
            this.setBufferingVisible(View.INVISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Top-view entities load no cover. Big-screen mode fits vertical covers with a placeholder,
     * and center-insides horizontal ones when the switch is on (loading directly into the image
     * view); other cases use the shared options.
     */
    public void loadCoverImage() {
        if (this.mVideoEntity == null || this.mVideoEntity.isTopView) {
            return;
        }
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            if (this.mVideoEntity.isAdVerticalVideo()) {
                coverRequestOptions.placeholder(R.drawable.ad_immersive_bg).fitCenter();
            } else if (ExpSwitch.isCenterInsideEnabled()) {
                coverIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                coverRequestOptions.centerInside();
                HaokanGlide.with(this.mContext).asBitmap().load(this.mVideoEntity.cover_src).apply(coverRequestOptions).into(coverIv);
                return;
            } else {
                coverRequestOptions.fitCenter();
            }
        }
        HaokanGlide.with(this.mContext).asBitmap().load(this.mVideoEntity.cover_src).apply(this.coverRequestOptions).into(new ImageViewTarget(this.coverIv));
    }

    /**
     * Sets the title from the model and shows the top bar if the entity shows a title;
     * setTopContainer may still force it invisible.
     */
    public void updateTitle() {
        if (this.mVideoEntity != null && this.mVideoEntity.model != null) {
            mTitleTextView.setText(this.mVideoEntity.model.title());
            if (mVideoEntity.showVideoTitle()) {
                setTopContainer(View.VISIBLE);
            }
        }
    }

    /**
     * Starts the underlying player, which must exist, and enters state 2.
     */
    public void start() {
        videoPlayer.getPlayer().start();
        setStateAndUi(2);
    }

    public int getPlayerState() {
        return playerState;
    }

    public void onStopped() {
        setStateAndUi(1);
    }

    /**
     * Runs state changes with the playing-controls variant of state 5.
     */
    public void setStateAndUi(int targetState) {
        applyPlayerState(targetState, true);
    }

    /**
     * Writes the static playerState, clears the network-error flag for any state other than 7,
     * then updates the UI for that state.
     */
    public void applyPlayerState(int targetState, boolean isShowPlay) {
        playerState = targetState;
        if (targetState != 7) {
            networkError = false;
        }
        switch (playerState) {
            // Idle: stops the ticker, clears buffer progress and the paused-hidden flag, and
            // resets the bars and times to zero.
            case 0:
                stopProgressTicker();
                bufferedPercent = 0;
                showIdleControls();
                pauseCoverIv.setVisibility(View.GONE);
                controlsHiddenWhilePaused = false;
                resetProgressUi();
                break;
            case 1:
                resetProgressUi();
                showLoadingControls();
                break;
            // Playing: resets the retry count, restarts the ticker and hides the loading
            // animation. The controls auto-hide after 1.6 s in big-screen, type-1, detail or
            // top-view pages. If the controls were hidden while paused, they stay hidden.
            case 2:
                if (mVideoEntity != null) {
                    mVideoEntity.mRetryTimes = 0;
                }
                startProgressTicker();
                if (!controlsHiddenWhilePaused) {
                    mLoadingProgressBar.setVisibility(View.INVISIBLE);
                    mLoadingProgressBar.cancelAnimation();
                    if (IndexImmersiveMode.isBigScreenEnabled() || isNaVideoLayout() || isAdDetailPage() || TopViewAdManager.getInstance().shouldShow()) {
                        scheduleHideDelay(1600);
                    }
                } else {
                    setBottomBarVisible(true);
                    setTopContainer(View.INVISIBLE);
                    setBottomControllerVisible(View.INVISIBLE);
                    setTitleVisible(View.INVISIBLE);
                    setStartButtonVisible(View.INVISIBLE);
                }
                noWifiMask.setVisibility(View.GONE);
                autoCompleteMask.setVisibility(View.GONE);
                pauseCoverIv.setVisibility(View.INVISIBLE);
                // Entering play always hides the tail frame.
                setTailFrameVisible(false);
                if (fullscreen) {
                    setSystemBarsFullscreen(false);
                }
                break;
            case 3:
                showBufferingState();
                break;
            case 4:
                showPausedState();
                if (fullscreen) {
                    setSystemBarsFullscreen(false);
                }
                break;
            // In big-screen mode the controls are left untouched after the ticker restarts.
            case 5:
                startProgressTicker();
                if (IndexImmersiveMode.isBigScreenEnabled()) return;
                if (isShowPlay) {
                    restoreAfterLoading();
                } else {
                    showCompleteControls();
                }
                cancelAutoHide();
                break;
            // Ended: the ticker and auto-hide stop, and retries reset.
            case 6:
                if (mVideoEntity != null) {
                    mVideoEntity.mRetryTimes = 0;
                }
                stopProgressTicker();
                cancelAutoHide();
                showFinishedControls();
                break;
            // Error: the player is stopped and the listener removed before a retry is tried; the
            // error UI is then shown.
            case 7:
                release();
                autoRetryPlay();
                showErrorState();
                break;
            default:
                break;
        }
    }

    /**
     * Retries by clicking the restart button while fewer than 5 retries were used. Example: with 4
     * used, this error retries and counts 5, and the next error shows only the error UI. States 2
     * and 6 reset the count.
     */
    private boolean autoRetryPlay() {
        if (canRetry()) {
            if (mVideoEntity != null) {
                mVideoEntity.mRetryTimes++;
            }
            if (restartButton != null) {
                restartButton.callOnClick();
            }
            if (noWifiMask != null) {
                noWifiMask.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    public boolean canRetry() {
        return mVideoEntity != null && mVideoEntity.mRetryTimes < 5;
    }

    /**
     * Stops playback and removes the ad-event listener; only createView registers it again.
     */
    public void release() {
        if (videoPlayer != null) {
            videoPlayer.stop();
        }
        unregisterAdListener();
    }

    public boolean isPlaying() {
        if (videoPlayer == null || videoPlayer.getPlayer() == null) {
            return false;
        }
        return videoPlayer.getPlayer().isPlaying();
    }

    /**
     * True when the controller reports not playing, false without a controller.
     */
    public boolean isFinishing() {
        if (videoPlayer == null) {
            return false;
        }
        return !videoPlayer.isPlaying();
    }

    private void resetProgressUi() {
        progressSeekBar.setProgress(0);
        progressSeekBar.setSecondaryProgress(0);
        bottomProgressBar.setProgress(0);
        bottomProgressBar.setSecondaryProgress(0);
        currentTimeTv.setText(TimeUtils.formatDurationMs(0));
        totalTimeTv.setText(TimeUtils.formatDurationMs(0));
    }

    /**
     * Bar progress is written only while the user is not holding the seek bar; a 0 value copies
     * the seek bar into the bottom bar. Times are in ms, and near the end the tip listener gets
     * ticks.
     */
    public void updateProgressUi(int uiProgress, int secondProgress, int currentPosition, int duration) {
        if (!progressSeekBar.isPressed()) {
            if (uiProgress != 0) {
                progressSeekBar.setProgress(uiProgress);
                bottomProgressBar.setProgress(uiProgress);
            } else {
                bottomProgressBar.setProgress(progressSeekBar.getProgress());
            }
        }
        // Near the end, show the buffer as complete.
        if (secondProgress > percentToProgress(94)) {
            secondProgress = (int) getProgressBarMaxRange();
        }
        if (secondProgress != 0) {
            progressSeekBar.setSecondaryProgress(secondProgress);
            bottomProgressBar.setSecondaryProgress(secondProgress);
        }
        totalTimeTv.setText(TimeUtils.formatDurationMs(duration));
        if (currentPosition > 0) {
            currentTimeTv.setText(TimeUtils.formatDurationMs(currentPosition));
            // Ticks go out only in the tip window: remaining time at most the experiment's tip
            // time.
            if (isFloatScrollEnabledCheck() && tipListener != null) {
                if (mVideoEntity != null && (duration - currentPosition <= mVideoEntity.model.mExperiment.adDetailFragmentTipTime)) {
                    tipListener.onTipTick(currentPosition, duration);
                }
            }
        }
    }

    /**
     * Clears any pending tick first, so there is only ever one 300 ms refresh chain.
     */
    public void startProgressTicker() {
        stopProgressTicker();
        mHandler.sendEmptyMessageDelayed(1056, 300L);
    }

    /**
     * Turns the player position into bar progress and passes the percentage argument through as
     * secondary progress.
     */
    public void setTextAndProgress(int percentage) {
        if (videoPlayer == null || videoPlayer.getPlayer() == null) {
            return;
        }

        long currentPosition = videoPlayer.getPlayer().getCurrentPosition();
        long duration = videoPlayer.getPlayer().getDuration();
        // A zero duration divides by 1 to avoid division by zero. Example: 15000 ms of 60000 with
        // a 1000 range gives 250.
        long divisor = duration == 0 ? 1 : duration;
        int newProgress = (int) ((((float) currentPosition / divisor) * getProgressBarMaxRange()));
        updateProgressUi(newProgress, percentage, (int) currentPosition, (int) duration);
    }

    public void stopProgressTicker() {
        mHandler.removeMessages(1056);
    }

    /**
     * External pause or resume: with the tail frame showing only the paused flag is cleared.
     * Otherwise pause only from state 2, flagged as after-tail, and resume only from state 5; each
     * sends its report.
     */
    public void applyPlaybackPause(boolean isPause) {
        if (isPause) {
            setSystemBarsFullscreen(false);
        }
        if (isPlayingAd()) {
            videoPlayer.paused = false;
            return;
        }

        if ((isPause) && (playerState == 2)) {
            pausedAfterTail = true;
            videoPlayer.pause();
            reportAdProgress(Als.Type.VIDEO_PAUSE);
        } else if ((!isPause) && (playerState == 5)) {
            resumedByUser = true;
            videoPlayer.resume2();
            reportAdProgress(Als.Type.VIDEO_RESUME);
            setSystemBarsFullscreen(false);
        }

        videoPlayer.paused = isPause;
    }

    /** The ad video is preparing (state 1: its prepare steps have not run yet). */
    public boolean isPreparing() {
        return playerState == 1;
    }

    /**
     * videoPlayer must be set; a missing underlying player counts as not prepared.
     */
    public boolean isPreparedPlayer() {
        VideoPlayerManager videoPlayerManager = videoPlayer.getPlayer();
        if (videoPlayerManager != null) {
            return videoPlayerManager.isPrepared();
        }

        return false;
    }

    /**
     * Ignored while the button animates. If the start button shows, the animation plays and
     * refreshOnResume does the pause or resume when it ends. Otherwise the action runs at once.
     */
    public void togglePlayPause() {
        if (startButtonAnim.isAnimating()) return;

        clampStartButtonX();

        if (startStopContent.getVisibility() == View.VISIBLE) {
            startButtonAnim.playAnimation();
        } else {
            if (playerState == 2) {
                pausedByUser = true;
                videoPlayer.pause();
                setSystemBarsFullscreen(true);
                reportAdProgress(Als.Type.VIDEO_PAUSE);
            } else if (playerState == 5) {
                resumedByUser = true;
                videoPlayer.resume2();
                setSystemBarsFullscreen(false);
                reportAdProgress(Als.Type.VIDEO_RESUME);
            }
        }
    }

    /**
     * Flips controls for the current state using the bottom bar's visibility: a visible bar
     * switches to the hidden variant, else the shown one. In state 5 the shown variant comes back
     * after 320 ms; state 6 hides the bar.
     */
    public void toggleControls() {
        if (playerState == 1) {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                showPausedControls();
                setSystemBarsFullscreen(false);
            } else {
                showLoadingControls();
                setSystemBarsFullscreen(true);
            }
        } else if (playerState == 2) {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                hidePlayingControls();
                setSystemBarsFullscreen(false);
            } else {
                topLayout.clearAnimation();
                bottomLayout.clearAnimation();
                muteCheckBox.clearAnimation();
                showPlayingControls();
                setSystemBarsFullscreen(true);
            }
        } else if (playerState == 5) {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                showCompleteControls();
                setSystemBarsFullscreen(false);
            } else {
                mAdView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        restoreAfterLoading();
                    }
                }, 320L);
                setSystemBarsFullscreen(true);
            }
        } else if (playerState == 6) {
            bottomLayout.setVisibility(View.INVISIBLE);
        } else if (playerState == 3) {
            if (bottomLayout.getVisibility() == View.VISIBLE) {
                showPausedState();
                setSystemBarsFullscreen(false);
            } else {
                showBufferingState();
                setSystemBarsFullscreen(true);
            }
        }
    }

    /**
     * Type is unused. State 0 is the list and 1 the detail page, each with its tail page name;
     * other states return without changes.
     */
    public void applyDetailState(int type, int state) {
        String page;
        switch (state) {
            case 0:
                adFloatVideoClose.setVisibility(View.GONE);
                page = Als.Page.VIDEOLIST_TAIL.value;
                break;
            case 1:
                page = isAdDetailPage() ? Als.Page.VIDEOLIST_TAIL.value : Als.Page.VIDEO_DETAIL_TAIL.value;
                break;
            default:
                return;
        }

        tailFrameView.setPageTag(page);
        if (state == 1) {
            // performClick runs the mute click path, so settings end up matching the global player
            // mute.
            boolean muted = HkVideoManager.getInstance().isPlayerMute();
            if (this.muteCheckBox.isChecked() != muted) {
                this.muteCheckBox.performClick();
                if (!muted) {
                    this.setMuteVisible(false);
                }
            }
            // On the detail page the tail countdown pauses and its time is hidden; it resumes in
            // the list branch.
            if (this.tailFrameShowing) {
                tailFrameView.pauseTimer();
                tailFrameView.setTimeVisible(false);
            }
            wifiAutoPlayTips.setVisibility(View.GONE);
            hkVideoContent.setOnClickListener(this);
            setTopContainer(View.INVISIBLE);
            // The fullscreen checkbox replaces the full-screen and praise buttons outside the
            // plain horizontal detail case.
            if (!isAdDetailPage() || isAdVerticalVideo() || IndexImmersiveMode.isBigScreenEnabled() || isTopView()) {
                fullscreenLottieBtn.setVisibility(View.GONE);
                praiseView.setVisibility(View.GONE);
                fullscreenCheckBox.setVisibility(View.VISIBLE);
            }
        } else {
            cancelAutoHide();
            hideControlsAnimated4();
            if (this.tailFrameShowing) {
                if (!this.tailFrameView.isCountingDown()) {
                    this.tailFrameView.startTimer();
                } else {
                    this.tailFrameView.resumeTimer();
                }
                this.tailFrameView.setTimeVisible(true);
            }
            hkVideoContent.setOnClickListener(null);
            hkVideoContent.setClickable(false);
            // Float-video ads with the experiment on re-enable touch interception on the parent.
            if (this.mVideoEntity != null && this.mVideoEntity.model.common().showFloatVideo && this.mAdView != null && (this.mAdView.getParent() instanceof TouchInterceptListener) && this.videoPlayer != null && this.mVideoEntity.model.mExperiment.adDetailFloatVideoOpt) {
                PlayerSettings playerSettings = this.videoPlayer.getPlayerSettings();
                if (playerSettings != null) {
                    playerSettings.isEnabledFor((TouchInterceptListener) this.mAdView.getParent());
                }
            }
        }
    }

    /** The video sits in the detail page's floating window. */
    public boolean floatMode;
    /** The video plays in the floating window. */
    public boolean floatPlaying;

    public void setFloatMode(boolean floatMode) {
        this.floatMode = floatMode;
    }

    public void setFloatPlaying(boolean floatPlaying) {
        this.floatPlaying = floatPlaying;
    }

    public boolean isFloatPlaying() {
        return floatPlaying;
    }

    /**
     * Forwards float state only when the parent is an AdVideoLayout and the experiment is on;
     * entity and model must be set.
     */
    public void setFloatVideoShowing(boolean isShowing) {
        if ((this.mAdView.getParent() instanceof AdVideoLayout) && this.mVideoEntity.model.mExperiment.adDetailFloatVideoOpt) {
            ((AdVideoLayout) this.mAdView.getParent()).setIsShowingFloatVideo(isShowing, this.mVideoEntity.model.mExperiment.adDetailFloatVideoOpt);
        }
    }

    /**
     * Hides every control, then shows the full-screen button, mute and bar per page and tail
     * state. The buffering cover shows for a network error or state 1.
     */
    private void hideControlsAnimated4() {
        hideAllControls();
        nextTipText.setVisibility(View.GONE);
        if (IndexImmersiveMode.isBigScreenEnabled()) {
            if (!isPlayingAd() && !isAdDetailPage() && !isAdVerticalVideo() && !isTopView() && ExpSwitch.isFullscreenButtonEnabled()) {
                fullscreenLottieBtn.setVisibility(View.VISIBLE);
            } else {
                fullscreenLottieBtn.setVisibility(View.GONE);
            }
        } else {
            if (!isPlayingAd() && !isAdDetailPage() && !isAdVerticalVideo() && !isTopView()) {
                fullscreenLottieBtn.setVisibility(View.VISIBLE);
            } else {
                fullscreenLottieBtn.setVisibility(View.GONE);
            }
        }
        setMuteVisible(!isPlayingAd() && !hideMuteBtn());
        setBottomBarVisible(!isPlayingAd());
        autoCompleteMask.setVisibility(isPlayingAd() ? View.VISIBLE : View.GONE);
        setBufferingVisible((networkError || playerState == 1) ? (View.VISIBLE) : View.INVISIBLE);
        noWifiMask.setVisibility(networkError ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Idle controls for layout UI type 1 and the detail page: start button, top bar and cover are
     * shown; other layouts use the hidden list variant.
     */
    private void showIdleControls() {
        if (isNaVideoLayout() || isAdDetailPage()) {
            noWifiMask.setVisibility(View.GONE);
            setTopContainer(View.VISIBLE);
            setBottomControllerVisible(View.INVISIBLE);
            setTitleVisible(View.INVISIBLE);
            setMuteVisible(HkVideoManager.getInstance().isVolumeMuted() && !hideMuteBtn());
            setStartButtonVisible(View.VISIBLE);
            mLoadingProgressBar.setVisibility(View.INVISIBLE);
            mLoadingProgressBar.cancelAnimation();
            setBufferingVisible(View.VISIBLE);
            setBottomBarVisible(false);
            autoCompleteMask.setVisibility(View.GONE);
        } else {
            hideControlsAnimated4();
        }
    }

    /**
     * Controls are hidden but the cover stays; other layouts use the hidden list variant.
     */
    private void showPausedControls() {
        if (isNaVideoLayout() || isAdDetailPage()) {
            noWifiMask.setVisibility(View.GONE);
            setTopContainer(View.INVISIBLE);
            setBottomControllerVisible(View.INVISIBLE);
            setTitleVisible(View.INVISIBLE);
            setMuteVisible(HkVideoManager.getInstance().isVolumeMuted() && !hideMuteBtn());
            setStartButtonVisible(View.INVISIBLE);
            mLoadingProgressBar.setVisibility(View.INVISIBLE);
            mLoadingProgressBar.cancelAnimation();
            setControlsVisibility(View.INVISIBLE);
            setBottomBarVisible(false);
            setBufferingVisible(View.VISIBLE);
        } else {
            hideControlsAnimated4();
        }
    }

    /**
     * Loading controls show the loading animation; the cover shows only outside full screen.
     */
    private void showLoadingControls() {
        if (isNaVideoLayout() || isAdDetailPage()) {
            noWifiMask.setVisibility(View.GONE);
            autoCompleteMask.setVisibility(View.GONE);
            setTopContainer(View.INVISIBLE);
            setBottomControllerVisible(View.INVISIBLE);
            setTitleVisible(View.INVISIBLE);
            setMuteVisible(HkVideoManager.getInstance().isVolumeMuted() && !hideMuteBtn());
            setStartButtonVisible(View.INVISIBLE);
            mLoadingProgressBar.setVisibility(View.VISIBLE);
            mLoadingProgressBar.playAnimation();
            setControlsVisibility(View.VISIBLE);
            if (fullscreen) {
                setBufferingVisible(View.INVISIBLE);
            } else {
                setBufferingVisible(View.VISIBLE);
            }
            setBottomBarVisible(false);
        } else {
            hideControlsAnimated4();
        }
    }

    /**
     * Hides the controls but keeps the bottom bar; other layouts use the hidden list variant.
     */
    private void hidePlayingControls() {
        if (isNaVideoLayout() || isAdDetailPage()) {
            noWifiMask.setVisibility(View.GONE);
            hideControlsFull2();
            setBottomBarVisible(true);
        } else {
            hideControlsAnimated4();
        }
    }

    /**
     * Hides all overlay controls and the cover; mute stays only when globally muted and not
     * hidden.
     */
    private void hideControlsFull2() {
        noWifiMask.setVisibility(View.GONE);
        autoCompleteMask.setVisibility(View.GONE);
        setTopContainer(View.INVISIBLE);
        setBottomControllerVisible(View.INVISIBLE);
        setTitleVisible(View.INVISIBLE);
        setMuteVisible(HkVideoManager.getInstance().isVolumeMuted() && !hideMuteBtn());
        setStartButtonVisible(View.INVISIBLE);
        mLoadingProgressBar.setVisibility(View.INVISIBLE);
        mLoadingProgressBar.cancelAnimation();
        setControlsVisibility(View.INVISIBLE);
        setBufferingVisible(View.INVISIBLE);
    }

    /**
     * Shows the start button, top and bottom controls and mute, with the 3-second hide. In
     * big-screen lists the start button is flipped against its current visibility.
     */
    private void showPlayingControls() {
        if (isNaVideoLayout() || isAdDetailPage()) {
            noWifiMask.setVisibility(View.GONE);
            setStartButtonVisible(View.VISIBLE);
            setTopContainer(View.VISIBLE);
            setBottomControllerVisible(View.VISIBLE);
            setMuteVisible(true);
            mLoadingProgressBar.setVisibility(View.INVISIBLE);
            mLoadingProgressBar.cancelAnimation();
            setControlsVisibility(View.INVISIBLE);
            setBufferingVisible(View.INVISIBLE);
            setBottomBarVisible(false);
            showTitleTemporarily();
            autoCompleteMask.setVisibility(View.INVISIBLE);
            if (isAdDetailPage()) {
                setTitleVisible(View.VISIBLE);
            }
        } else {
            if (IndexImmersiveMode.isBigScreenEnabled()) {
                noWifiMask.setVisibility(View.GONE);
                setStartButtonVisible(startStopContent.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                setControlsVisibility(View.INVISIBLE);
                setBufferingVisible(View.INVISIBLE);
                setBottomBarVisible(false);
                showTitleTemporarily();
                autoCompleteMask.setVisibility(View.INVISIBLE);
            } else {
                hideControlsAnimated4();
            }
        }
    }

    /**
     * Sets controlsHiddenWhilePaused, so a later state 2 keeps the controls hidden.
     */
    private void showCompleteControls() {
        noWifiMask.setVisibility(View.GONE);
        controlsHiddenWhilePaused = true;
        hideControlsFull2();
        setBottomBarVisible(true);
    }

    /**
     * Clears that flag and shows the playing controls; big-screen mode keeps the top and bottom
     * bars hidden.
     */
    private void restoreAfterLoading() {
        controlsHiddenWhilePaused = false;
        if (!IndexImmersiveMode.isBigScreenEnabled()) {
            setTopContainer(View.VISIBLE);
            setBottomControllerVisible(View.VISIBLE);
        }
        if (isAdDetailPage()) {
            setTitleVisible(View.VISIBLE);
        }
        setMuteVisible(true);
        setStartButtonVisible(View.VISIBLE);
        mLoadingProgressBar.setVisibility(View.INVISIBLE);
        mLoadingProgressBar.cancelAnimation();
        setControlsVisibility(View.INVISIBLE);
        setBottomBarVisible(false);
        noWifiMask.setVisibility(View.GONE);
    }

    /**
     * Fills both bars to the max, copies the total time into the current time and shows the back
     * button only in full screen.
     */
    private void showFinishedControls() {
        progressSeekBar.setProgress((int) getProgressBarMaxRange());
        bottomProgressBar.setProgress((int) getProgressBarMaxRange());
        currentTimeTv.setText(totalTimeTv.getText());
        setTopContainer(View.VISIBLE);
        noWifiMask.setVisibility(View.GONE);
        if (isFullscreen()) {
            videoBackBtn.setVisibility(View.VISIBLE);
        } else {
            videoBackBtn.setVisibility(View.GONE);
        }
        mLoadingProgressBar.setVisibility(View.INVISIBLE);
        mLoadingProgressBar.cancelAnimation();
        setControlsVisibility(View.INVISIBLE);
        setBottomBarVisible(false);
        showTailControls();
    }

    /**
     * Tail layout: the completion mask shows and the controls hide; layout UI type 1 leaves full
     * screen.
     */
    public void showTailControls() {
        noWifiMask.setVisibility(View.GONE);
        autoCompleteMask.setVisibility(View.VISIBLE);
        setBottomControllerVisible(View.INVISIBLE);
        setTitleVisible(View.INVISIBLE);
        setMuteVisible(HkVideoManager.getInstance().isVolumeMuted() && !hideMuteBtn());
        setStartButtonVisible(View.INVISIBLE);
        if (fullscreen && isNaVideoLayout()) {
            exitFullscreenUi();
        }
    }

    /**
     * Detail page means the host view is in its full-screen slide and auto full screen was not
     * turned off.
     */
    public boolean isAdDetailPage() {
        HkVideoView hkVideoView = getHkVideoView();
        return hkVideoView != null && hkVideoView.isInFullScreenSlide() && !autoFullscreenDisabled;
    }

    /**
     * Blocks the big-screen hand-off on the detail page and for horizontal ads under a notch mode.
     */
    private boolean isCompleteBlocked() {
        return isAdDetailPage() || (isNotchScreen() && !isAdVerticalVideo());
    }

    private boolean isNotchScreen() {
        return IndexImmersiveMode.isModeAFlagActive() || IndexImmersiveMode.isModeBActive();
    }

    public boolean isDragging() {
        HkVideoView hkVideoView = getHkVideoView();
        return hkVideoView != null && hkVideoView.getViewPagerDraging();
    }

    /**
     * Does nothing on the detail page; otherwise it unchecks fullscreen and asks for portrait.
     */
    public void exitFullscreenUi() {
        if (isAdDetailPage()) {
            return;
        }
        if (isNaVideoLayout()) {
            setTopContainer(View.INVISIBLE);
        }
        fullscreenCheckBox.setChecked(false);
        setOrientation(false);
    }

    /**
     * Values go to Activity.setRequestedOrientation: 1 is portrait, 0 and 8 landscape and reverse
     * landscape. It runs on the UI thread, and non-activity contexts are skipped.
     */
    private void setOrientation(boolean landscape) {
        if (!(mContext instanceof Activity)) {
            return;
        }
        final int orientation;
        if (landscape) {
            int current = OrientationManager.getCurrentOrientation();
            // Only the two landscape orientations are kept; anything else falls back to landscape.
            if (current == -1 || current != 0 && current != 8) {
                current = 0;
            }
            orientation = current;
        } else {
            orientation = 1;
        }
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((Activity) mContext).setRequestedOrientation(orientation);
            }
        });
    }

    /**
     * Paused layout for UI type 1 keeps only the bottom bar; other layouts use the hidden list
     * variant.
     */
    private void showPausedState() {
        if (isNaVideoLayout()) {
            noWifiMask.setVisibility(View.GONE);
            setTopContainer(View.INVISIBLE);
            setBottomControllerVisible(View.INVISIBLE);
            if (!isAdDetailPage()) {
                setTitleVisible(View.INVISIBLE);
            }
            setMuteVisible(HkVideoManager.getInstance().isVolumeMuted() && !hideMuteBtn());
            setStartButtonVisible(View.INVISIBLE);
            mLoadingProgressBar.setVisibility(View.INVISIBLE);
            mLoadingProgressBar.cancelAnimation();
            setBufferingVisible(View.INVISIBLE);
            setControlsVisibility(View.INVISIBLE);
            setBottomBarVisible(true);
        } else {
            hideControlsAnimated4();
        }
    }

    /**
     * The loading animation shows unless the tail frame is showing.
     */
    private void showBufferingState() {
        setStartButtonVisible(View.INVISIBLE);
        if (!isPlayingAd()) {
            mLoadingProgressBar.setVisibility(View.VISIBLE);
            mLoadingProgressBar.playAnimation();
        }
        setControlsVisibility(View.VISIBLE);
        noWifiMask.setVisibility(View.GONE);
    }

    /**
     * Error UI shows the start button and cover, then checks the network again so the no-wifi mask
     * can appear.
     */
    private void showErrorState() {
        noWifiMask.setVisibility(View.GONE);
        setTopContainer(View.INVISIBLE);
        setBottomControllerVisible(View.INVISIBLE);
        setTitleVisible(View.INVISIBLE);
        setMuteVisible(false);
        setStartButtonVisible(View.VISIBLE);
        mLoadingProgressBar.setVisibility(View.INVISIBLE);
        mLoadingProgressBar.cancelAnimation();
        setBufferingVisible(View.VISIBLE);
        setBottomBarVisible(false);
        networkError = checkNetworkError();
    }

    /**
     * Resets every control and the translations, but leaves the bottom bar to setBottomBarVisible.
     */
    public void hideAllControls() {
        this.noWifiMask.setVisibility(View.GONE);
        this.bottomLayout.setVisibility(View.INVISIBLE);
        this.setMuteVisible(false);
        this.setTopContainer(View.INVISIBLE);
        this.startStopContent.setVisibility(View.INVISIBLE);
        this.mLoadingProgressBar.setVisibility(View.INVISIBLE);
        this.mLoadingProgressBar.cancelAnimation();
        this.autoCompleteMask.setVisibility(View.INVISIBLE);
        this.setBottomBarVisible(true);
        this.pauseCoverIv.setVisibility(View.INVISIBLE);
        this.clearViewTranslation(this.muteCheckBox);
        this.clearViewTranslation(this.normandyTransitionView);
        this.clearViewTranslation(this.fullScreenOperateContainer);
    }

    /**
     * Drives the cover image, not the loading spinner: it can always be shown, but hidden only
     * after the first frame.
     */
    public void setBufferingVisible(int visibility) {
        if (visibility == View.VISIBLE || startedFlag) {
            if (visibility != this.coverIv.getVisibility()) {
                this.coverIv.setVisibility(visibility);
            }
        }
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    /**
     * Restarts message 101 only while the drawn percentage is below the buffered one; the lock
     * keeps the check and reschedule together.
     */
    private void scheduleProgressUpdate(long delay) {
        synchronized (this) {
            if (progressTick < bufferedPercent) {
                mHandler.removeMessages(101);
                lastActionTime = System.currentTimeMillis();
                mHandler.sendEmptyMessageDelayed(101, delay);
            }
        }
    }

    /**
     * Records the requested visibility and time; showing queues message 102 after 8 s, hiding
     * cancels it.
     */
    public void setControlsVisibility(int visibility) {
        controlsState = visibility;
        mHandler.removeMessages(102);
        lastActionTime = System.currentTimeMillis();
        if (visibility == View.VISIBLE) {
            mHandler.sendEmptyMessageDelayed(102, 8000L);
        } else {
            mHandler.removeMessages(102);
        }
    }

    /**
     * Layout UI type 1 and the detail page keep the top bar invisible; auto-play style hides it
     * too.
     */
    public void setTopContainer(int visibility) {
        if (isNaVideoLayout() || isAdDetailPage()) {
            visibility = View.INVISIBLE;
        }
        if (AutoPlayHelper.isAutoPlayStyleOn()) {
            topLayout.setVisibility(View.INVISIBLE);
        } else {
            topLayout.setVisibility(visibility);
        }
    }

    /**
     * No-op when unchanged. On the detail page with praise, mute moves up 50 dp and the cards 74
     * dp while the bar shows.
     */
    private void setBottomControllerVisible(int visibility) {
        if (visibility == bottomLayout.getVisibility()) return;

        if (visibility == View.VISIBLE) {
            bottomLayout.setAlpha(1f);
        }
        bottomLayout.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            if (mVideoEntity != null && mVideoEntity.isAdVerticalVideo()) {
                fullscreenCheckBox.setVisibility(View.GONE);
            }
        }

        if (isAdDetailPage() && this.praiseView != null && this.praiseView.getVisibility() == View.VISIBLE) {
            if (visibility == View.INVISIBLE) {
                clearViewTranslation(this.muteCheckBox);
                clearViewTranslation(this.normandyTransitionView);
                clearViewTranslation(this.fullScreenOperateContainer);
            } else {
                setViewTranslation(this.muteCheckBox, -DisplayUtils.dip2px(this.mContext, 50.0f));
                setViewTranslation(this.normandyTransitionView, -DisplayUtils.dip2px(this.mContext, 74.0f));
                setViewTranslation(this.fullScreenOperateContainer, -DisplayUtils.dip2px(this.mContext, 74.0f));
            }
        }
    }

    /**
     * Also hides the fullscreen checkbox on the detail page and shows it elsewhere.
     */
    private void setTitleVisible(int visibility) {
        if (visibility == adFullScreenTitleLayout.getVisibility()) return;

        if (visibility == View.VISIBLE) {
            adFullScreenTitleLayout.setAlpha(1f);
        }
        adFullScreenTitleLayout.setVisibility(visibility);

        if (this.isAdDetailPage()) {
            fullscreenCheckBox.setVisibility(View.GONE);
        } else {
            fullscreenCheckBox.setVisibility(View.VISIBLE);
        }
    }

    public void setPadding(int pad) {
        this.mPadding = pad;
    }

    /**
     * For a top view, shifts the start controls left by the padding once; the X check prevents
     * shifting again.
     */
    public void clampStartButtonX() {
        if (getAdVideoEntity() == null || getAdVideoEntity().model == null) {
            return;
        }
        if (getAdVideoEntity().model.isTopView()) {
            if (this.startStopContent.getX() >= 0 && this.mPadding > 0) {
                this.startStopContent.setX(-this.mPadding);
            }
        }
    }

    /**
     * Refreshes the icon before showing, so it matches state 2 (pause icon) or others.
     */
    public void setStartButtonVisible(int visibility) {
        clampStartButtonX();
        if (startStopContent.getVisibility() == visibility) return;
        if (visibility == View.VISIBLE) {
            updateStartAnimation();
        }
        startStopContent.setVisibility(visibility);
    }

    /**
     * Picks the play composition in state 2 and pause otherwise, resets it to frame 0 and plays at
     * 2.5x.
     */
    private void updateStartAnimation() {
        LottieComposition composition = playerState == 2 ? playComposition : pauseComposition;
        if (composition != null && currentComposition != composition) {
            currentComposition = composition;
            startButtonAnim.cancelAnimation();
            startButtonAnim.setComposition(composition);
            startButtonAnim.setProgress(0f);
            startButtonAnim.setSpeed(2.5f);
        }
    }

    /**
     * Loads both button animations once; the end listener makes each animation run the action.
     */
    public void loadAnimations() {
        if (playComposition == null) {
            LottieComposition.Factory.fromAssetFileName(mContext, "video_view_play_btn.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    playComposition = composition;
                }
            });
            LottieComposition.Factory.fromAssetFileName(mContext, "video_view_pause_btn.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition composition) {
                    pauseComposition = composition;
                }
            });

            startButtonAnim.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    refreshOnResume();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * Acts after the button animation: states 0 and 7 start playback, 2 pauses and 5 resumes with
     * user-flagged reports.
     */
    private void refreshOnResume() {
        muteCheckBox.setChecked(HkVideoManager.getInstance().isVolumeMuted());
        if (playerState == 0 || playerState == 7) {
            videoPlayer.startPlayback();
        } else if (playerState == 2) {
            pausedByUser = true;
            videoPlayer.pause();
            reportAdProgress(Als.Type.VIDEO_PAUSE);
        } else if (playerState == 5) {
            resumedByUser = true;
            videoPlayer.resume2();
            reportAdProgress(Als.Type.VIDEO_RESUME);
        }
    }

    private void showTitleTemporarily() {
        scheduleHideDelay(3000);
    }

    /**
     * Replaces any pending hide with one at the new delay.
     */
    private void scheduleHideDelay(int delayMs) {
        cancelAutoHide();
        controlsHideDelay = delayMs;
        mHandler.sendEmptyMessageDelayed(1057, controlsHideDelay);
    }

    private void cancelAutoHide() {
        mHandler.removeMessages(1057);
    }

    /**
     * Fades in only when the top bar is already visible.
     */
    public void fadeInMask() {
        if (topLayout == null || topLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500L);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                topLayout.setVisibility(View.VISIBLE);
            }
        });
        topLayout.startAnimation(anim);
    }

    /**
     * Adds the tail callback later when hide mode is on and createView did not add it.
     */
    public void refreshTitleBinding() {
        if (hideControlsMode && AutoPlayHelper.isAutoPlayStyleOn()) {
            setTailFrameCallback();
        }
    }

    public static void setHideGuard(HideGuard g) {
        hideGuard = g;
    }

    /**
     * Fades the bars and title; mute fades only when not globally muted.
     */
    public void hideControlsAnimated() {
        fadeOutView((View) this.bottomLayout);
        fadeOutView((View) this.adFullScreenTitleLayout);
        nextTipText.setVisibility(View.GONE);
        if (!HkVideoManager.getInstance().isVolumeMuted()) {
            fadeOutView((View) this.muteCheckBox);
        }
        fadeOutView((View) this.topLayout);
        setStartButtonVisible(View.INVISIBLE);
        setBottomBarVisible(true);
    }

    /**
     * Field fullscreen picks the branch; the parameter is used only in full screen. Notch and
     * type-1 layouts get fixed flags, and the detail page adds another call.
     */
    private void setSystemBarsFullscreen(boolean fullscreen) {
        if (this.fullscreen) {
            StatusBarUtils.setSystemUiFlags(((Activity) this.mContext).getWindow(), fullscreen, false, this.fullscreen);
        } else if (NotchUtils.hasNotchInScreen(this.mContext)) {
            StatusBarUtils.setSystemUiFlags(((Activity) this.mContext).getWindow(), true, true, this.fullscreen);
        } else if (this.isNaVideoLayout()) {
            StatusBarUtils.setSystemUiFlags(((Activity) this.mContext).getWindow(), true, false, this.fullscreen);
        }
        if (isAdDetailPage()) {
            StatusBarUtils.setSystemUiFlags(((Activity) this.mContext).getWindow(), false, false, true);
        }
    }

    /**
     * Fades visible views out over 300 ms, then sets GONE.
     */
    public void fadeOutView(final View view) {
        if (view.getVisibility() == View.VISIBLE) {
            AlphaAnimation anim = new AlphaAnimation(1f, 0.0f);
            anim.setDuration(300L);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });
            view.startAnimation(anim);
        }
    }

    private void fadeOutTitle() {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(300L);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                adFullScreenTitleLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
        adFullScreenTitleLayout.startAnimation(anim);
    }

    /**
     * Runs messages from mHandler; codes 101 and 1056 repost themselves while active.
     */
    @Override
    public void handleWeakMessage(Message msg) {
        switch (msg.what) {
            // Buffered progress tick.
            case 101:
                if (progressTick < bufferedPercent) {
                    progressTick++;
                    // Example: tick 40 of a 1000 range gives secondary progress 400; each step is
                    // 50 ms.
                    setTextAndProgress((int) ((((float) progressTick) / 100.0f) * getProgressBarMaxRange()));
                    scheduleProgressUpdate(50L);
                }
                return;
            // Hide the cover once the player is prepared.
            case 103:
                if (videoPlayer.getPlayer().isPrepared() && !startedFlag) {
                    startedFlag = true;
                    setBufferingVisible(View.INVISIBLE);
                }
                return;
            // Periodic progress refresh.
            case 1056:
                // States 2 and 5 refresh progress; state 2 also hides the loading animation.
                if (playerState == 2 || playerState == 5) {
                    mHandler.post(() -> {
                        if (playerState == 2) {
                            mLoadingProgressBar.setVisibility(View.INVISIBLE);
                            mLoadingProgressBar.cancelAnimation();
                        }
                        setTextAndProgress(0);
                    });
                }
                mHandler.sendEmptyMessageDelayed(1056, 300L);
                return;
            // Auto-hide of the controls.
            case 1057:
                // Auto-hide skips states 0, 5, 6 and 7, and is dropped while the guard blocks it.
                if (playerState != 0 && playerState != 5 && playerState != 7 && playerState != 6) {
                    mHandler.post(() -> {
                        HideGuard guard = hideGuard;
                        if (guard == null || !guard.isHideBlocked()) {
                            hideControlsAnimated();
                            setSystemBarsFullscreen(false);
                        }
                    });
                }
                // Restarts the ticker if a refresh is pending, resetting its 300 ms delay.
                if (mHandler.hasMessages(1056)) {
                    startProgressTicker();
                }
                return;
            default:
                return;
        }
    }

    /**
     * Duration in ms; no player or an IllegalStateException gives 0.
     */
    public int getDuration() {
        if (videoPlayer == null || videoPlayer.getPlayer() == null) {
            return 0;
        }
        try {
            return (int) videoPlayer.getPlayer().getDuration();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Example: range 1000 and 94 percent gives 940.
     */
    private int percentToProgress(int percentage) {
        return (int) ((getProgressBarMaxRange() / ((float) 100)) * percentage);
    }

    public long getProgressBarMaxRange() {
        return progressMax;
    }

    public boolean hideMuteBtn() {
        return mVideoEntity != null && mVideoEntity.hideMuteBtn();
    }

    public boolean hideVideoviewOnComplete() {
        return mVideoEntity != null && mVideoEntity.hideVideoviewOnComplete();
    }

    public boolean showTailFrameOnComplete() {
        return mVideoEntity != null && mVideoEntity.showTailFrameOnComplete();
    }

    /**
     * Big-screen mode outside the detail page hides mute, and so does hide mode; setViewVisible
     * also hides it while the host is paused.
     */
    private void setMuteVisible(boolean visible) {
        boolean show = (IndexImmersiveMode.isBigScreenEnabled() && !isAdDetailPage()) || (hideControlsMode && visible) ? false : visible;
        setViewVisible(muteCheckBox, show);
    }

    /**
     * Big-screen mode and hide mode both hide the bottom bar.
     */
    private void setBottomBarVisible(boolean visible) {
        boolean show = IndexImmersiveMode.isBigScreenEnabled() || (hideControlsMode && visible) ? false : visible;
        setViewVisible(bottomProgressBar, show);
    }

    /**
     * Turning the mode on hides mute, bar and top bar at once.
     */
    public void setHideControlsMode(boolean mode) {
        hideControlsMode = mode;
        setMuteVisible(!mode);
        setBottomBarVisible(!mode);
        setTopContainer(mode ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * A paused host forces INVISIBLE regardless of the request.
     */
    private void setViewVisible(View v, boolean visible) {
        if (v != null) {
            if (hostPlayer != null && hostPlayer.isPaused()) {
                v.setVisibility(View.INVISIBLE);
            } else {
                v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    /**
     * The tag marks a moved view so repeated calls do not stack; clearViewTranslation removes it.
     */
    public void setViewTranslation(View v, int y) {
        if (v == null) {
            return;
        }
        if (v.getTag(R.id.ad_tag_temp_location) != null) {
            return;
        }
        v.clearAnimation();
        v.setTranslationY(y);
        v.setTag(R.id.ad_tag_temp_location, y);
    }

    public void clearViewTranslation(View v) {
        if (v == null) {
            return;
        }
        Object oY = v.getTag(R.id.ad_tag_temp_location);
        if (oY != null) {
            int y = (Integer) oY;
            v.setTag(R.id.ad_tag_temp_location, null);
            v.setTranslationY(0F);
        }
    }

    /**
     * Shows the title fully opaque, then fades it after 5 s.
     */
    public void showTitleTemporarilyAlpha() {
        adFullScreenTitleLayout.setAlpha(1f);
        adFullScreenTitleLayout.setVisibility(View.VISIBLE);
        adFullScreenTitleLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                fadeOutTitle();
            }
        }, 5000L);
    }

    public boolean isTopView() {
        return mVideoEntity != null && mVideoEntity.isTopView;
    }

    /**
     * Hides the full-screen button on the detail page, for vertical, tail, type-1 or top-view ads
     * and in big-screen mode without the switch. It then sets the title, margin and praise
     * binding.
     */
    public void onAdDetailShown(boolean shown) {
        int shouldShow = View.VISIBLE;
        if (shown || isAdVerticalVideo() || isPlayingAd() || isNaVideoLayout() || isTopView()) {
            shouldShow = View.GONE;
        } else if ((IndexImmersiveMode.isBigScreenEnabled()) && !ExpSwitch.isFullscreenButtonEnabled()) {
            shouldShow = View.GONE;
        }
        if (fullscreenLottieBtn != null) {
            fullscreenLottieBtn.setVisibility(shouldShow);
        }
        if (shown) {
            if (!autoFullscreenDisabled) {
                showTitleTemporarilyAlpha();
                fullscreenCheckBox.setVisibility(View.GONE);
            }
        } else {
            if (IndexImmersiveMode.isBigScreenEnabled()) {
                muteCheckBox.setVisibility(View.INVISIBLE);
            }
        }
        setTimeMargin(shown);
        if (praiseView != null && getAdVideoEntity() != null) {
            praiseView.bind(getAdVideoEntity().model);
        }
    }

    /**
     * Right margin of the total time: 21 dp on the detail page, else 5.
     */
    private void setTimeMargin(boolean detailVisible) {
        if (totalTimeTv != null) {
            LinearLayout.LayoutParams rp = (LinearLayout.LayoutParams) totalTimeTv.getLayoutParams();
            if (rp != null) {
                int pad = detailVisible && !autoFullscreenDisabled ? 21 : 5;
                rp.rightMargin = DisplayUtils.dip2px(mContext, pad);
            }
        }
    }

    public void setTailBinding(PlaybackListener l) {
        this.playbackListener = l;
    }

    /**
     * Makes the video area ignore taps.
     */
    public void disableCoverClick() {
        if (hkVideoContent != null) {
            hkVideoContent.setOnClickListener(null);
            hkVideoContent.setClickable(false);
        }
    }

    public void setTipListener(TipListener l) {
        this.tipListener = l;
    }

    public void setErrorListener(ErrorListener l) {
        this.errorListener = l;
    }

    public void setViewStateListener(ViewStateListener l) {
        this.viewStateListener = l;
    }

    /**
     * Vertical ads need a float scroll delay above 0; other ads use the experiment flag.
     */
    private boolean isFloatScrollEnabledCheck() {
        if (this.mVideoEntity != null && this.mVideoEntity.isAdVerticalVideo()) {
            return this.mVideoEntity.model.verticalPlayerFloatScrollDelay > 0;
        }
        if (this.mVideoEntity != null && mVideoEntity.model.mExperiment.adDetailFragmentShowNormalVideo) {
            return true;
        }
        return false;
    }

    /**
     * Hides the full-screen overlays, then fades the controls.
     */
    public void hideTitleAndControls() {
        if (this.normandyTransitionView != null) {
            this.normandyTransitionView.hide();
        }
        if (this.fullScreenOperateContainer != null) {
            this.fullScreenOperateContainer.setVisibility(View.GONE);
        }
        this.hideControlsAnimated();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
    }

    /**
     * Called on every video state change.
     */
    public interface ViewStateListener {
        void onViewStateChanged();
    }

    /**
     * Gets the player's error codes after state 7 has run.
     */
    public interface ErrorListener {
        void onError(int what, int extra);
    }

    /**
     * Gets ticks near the end of the video and a call when the tail frame shows.
     */
    public interface TipListener {
        void onTipTick(int position, int duration);

        void onTailShown();
    }

    /**
     * onPrepared comes from onScreenModelChanged and onPlaybackEnded from onPlaybackEnded.
     */
    public interface PlaybackListener {
        void onPrepared();

        void onPlaybackEnded();
    }

    /**
     * Holds the view weakly, so a registered listener does not keep it alive; events after
     * collection are dropped.
     */
    static class AdEventHandler implements ListenerRegistry.Listener {
        public Reference<AdVideoCallbacks> viewRef;

        public AdEventHandler(AdVideoCallbacks view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onEvent(int event, Object data) {
            AdVideoCallbacks view = viewRef.get();
            if (view == null) {
                return;
            }
            // Events 5 and 6 pause and resume the tail countdown.
            if (event == 5) {
                if (view.tailFrameView != null) {
                    view.tailFrameView.pauseTimer();
                }
            } else if (event == 6) {
                if (view.tailFrameView != null) {
                    view.tailFrameView.resumeTimer();
                }
            } else if (event == 19 && data instanceof AdDownloadExtra.STATUS) {
                view.nextTipText.setVisibility(View.GONE);
                blockAutoPlayOnce = true;
            }
        }
    }

    /**
     * Checked by the auto-hide handler; true skips the hide.
     */
    public interface HideGuard {
        boolean isHideBlocked();
    }
}
