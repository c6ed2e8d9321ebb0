package com.baidu.haokan.app.hkvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdInstallTipsManager;
import com.baidu.haokan.Application;
import com.baidu.haokan.ad.video.AdVideoCallbacks;
import com.baidu.haokan.ad.video.AdVideoController;
import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.autoplay.AutoPlaySwitch;
import com.baidu.haokan.app.feature.commend.CommendDrawer;
import com.baidu.haokan.app.feature.history.HistoryStore;
import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity;
import com.baidu.haokan.app.feature.video.highlights.HighlightsManager;
import com.baidu.haokan.app.hkvideoplayer.advideo.PositionUpdater;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialPlayable;
import com.baidu.haokan.app.hkvideoplayer.advideo.SerialSwitcher;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;
import com.baidu.haokan.app.hkvideoplayer.barrage.manage.BarrageManageController;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;
import com.baidu.haokan.app.hkvideoplayer.dlna.DlnaController;
import com.baidu.haokan.app.hkvideoplayer.newplayer.PlayKpiReporter;
import com.baidu.haokan.app.hkvideoplayer.cyberplayer.CyberPlayerController;
import com.baidu.haokan.app.hkvideoplayer.report.DefaultEventReporter;
import com.baidu.haokan.app.hkvideoplayer.report.ErrorReporter;
import com.baidu.haokan.app.hkvideoplayer.report.PlayErrorAltReporter;
import com.baidu.haokan.app.hkvideoplayer.report.PlayErrorReporter;
import com.baidu.haokan.app.hkvideoplayer.report.PlayTimeMonitor;
import com.baidu.haokan.app.hkvideoplayer.report.StatusEventReporter;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.NetStateHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.OrientationManager;
import com.baidu.haokan.app.hkvideoplayer.utils.PictureInPictureUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayStartTimeHelper;
import com.baidu.haokan.app.hkvideoplayer.utils.PlaybackNotifier;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerKpiReporter;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoStatistics;
import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.businessutil.ReadLog;
import com.baidu.haokan.external.kpi.businessutil.VideoPlayFlowLogger;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.framework.receiver.BaseBroadcastReceiver;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlaySettings;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.VideoSchemeTracker;
import com.baidu.haokan.utils.WeakHandler;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.baidu.haokan.widget.shorttolong.ShortToLongController;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class HkVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener, View.OnTouchListener,
                                                                   CommendDrawer.CommendListener, CommendDrawer.ItemClickListener,
                                                                   SerialSwitcher.SerialSwitchListener, SerialPlayable,
                                                                   VideoPlayerListener, IPlayerStateQuery, PlayerSettings, VideoPlayerInfo, PlayerSettings.PlayerSettingsListener,
                                                                   WeakHandler.IHandler, TouchInterceptListener {

    /**
     * The view whose SurfaceTexture feeds the engine; onSurfaceTextureAvailable may hand the kept
     * mSurfaceTexture back to it, and isTextureReady tolerates it being null.
     */
    public HkTextureView textureView;
    /**
     * Kept past the TextureView's own callbacks: when onSurfaceTextureDestroyed declines to
     * destroy, these stay set, and a later onSurfaceTextureAvailable either reattaches the old
     * texture or releases mSurface and builds a new one from the fresh texture.
     */
    public SurfaceTexture mSurfaceTexture;
    public Surface mSurface;
    public Context mContext;
    public AudioManager mAudioManager;
    public ImageView coverImage;
    public VideoSizeListener sizeListener;
    public PlayingTimeListener playingTimeListener;
    public PreparedListener preparedListener;
    public NetworkChangeListener networkListener;
    public VideoErrorListener errorListener;
    public CompletionListener completionListener;
    public AdErrorListener adErrorListener;
    public AdFirstFrameListener adFirstFrameListener;
    /**
     * Last applied video size; onVideoSizeChanged compares the new aspect ratio with it, and
     * addOnVideoSizeChangedListener replays it to a newly added listener.
     */
    public int mVideoWidth;
    public int mVideoHeight;
    /**
     * Passed as it stands to the play-failure detail report in onError, next to the error codes.
     */
    public int mRetryTimes;
    public VideoAdController adController;
    /**
     * Position read from the engine each time onPlayingChanged fires; resume seeks back to it
     * unless the engine already sits within one second of it.
     */
    public long pausedPosition;
    /**
     * Cache of the last position read by getCurrentPositionWhenPlaying, set back to 0 at each
     * main-video prepare.
     */
    public int mCurrentPosition;

    public BarrageManageController barrageController;

    /**
     * Only 0 and 1 change isPortraitMode, and playNextOrShowCommend treats 0 and 2 apart from 1
     * and 3 when moving to the next video.
     */
    public int mType = 0;// 视频类型
    /**
     * Clarity or screen-model index taken from onScreenModelChanged; the play logs and the
     * ClarityUtils lookups in this class read it.
     */
    public int playModeType = 0;
    /**
     * Progress in progress-bar units, reset to 0 at each prepare; getDurationForLog scales it to a
     * watched amount for the end-of-play check.
     */
    public int currentProgress;
    /**
     * Five per-video flags cleared one by one in prepareVideo, so each new main video starts with
     * none set.
     */
    public boolean[] adStepPlayed = new boolean[]{false, false, false, false, false};
    /**
     * This instance's copy of the last state written through setGlobalPlayState; isPlayStateOne
     * and isPlayStateFive read it, while most checks read the shared global state instead.
     */
    public int currentPlayState = -1;
    public ProgressUpdateTask progressTask;
    public boolean isPortraitMode = false;
    public VideoEntity mVideoEntity = new VideoEntity();
    public long fullscreenEnterTime;
    /**
     * Guards the playsuccess log and the first-frame flow report so they go out once per prepare;
     * prepareVideo clears it and onVideoStateChanged sets it.
     */
    public volatile boolean isPlaybackStarted = false;
    public CommendDrawer commendView;
    public boolean hasCommendList;
    public boolean commendClosed;
    public View contentView;
    public SerialPlayable.SerialCompleteListener serialCompleteListener;
    public SerialSwitcher.SerialSwitchListener serialSwitchListener;
    public PositionUpdater.PositionListener positionUpdateListener;
    /**
     * Set when the end of the main video is handed to the serial chain; startPlayback consumes it
     * to move on to the next video instead of resuming, and resetAdState clears it.
     */
    public boolean pendingSerialSwitch;
    public String currentVid = null;
    public Integer ownerListViewHash = null;
    /**
     * Makes MSG_DELAY_PLAY call onBufferStart at most once per prepare; prepareVideo clears it
     * before asking the engine to play.
     */
    public boolean startPlayPending = false;
    public boolean isRestored = false;
    public boolean isTopicPage;
    /**
     * Static because the state it shadows is global: written when buffering starts from any state
     * other than 3 or 4, restored when buffering ends, and read by resume so that buffering begun
     * during a pause still counts as a pause.
     */
    public static int lastPlayStateBeforeBuffering = -1;

    public long progressIntervalMs = 4000L;
    public int controlHideState = -1;
    public boolean landScreen = true;
    public int speedIndex = 0;
    public float mSpeed = 1.0f;
    public int lastSpeedIndex = 0;

    /**
     * Static, so it covers every player: when set, getScreenModel reports 2, fullscreen is
     * refused, and only the small-window view may bind or unbind the engine's surface.
     */
    public static boolean isBackgroundAd;

    /**
     * Weak references, so registered listeners can still be collected; addListener skips
     * duplicates by identity and removeListener drops the first match.
     */
    public static List<WeakReference<PlayerSettings.PlayerSettingsListener>> globalListeners = new ArrayList<>();
    /**
     * 是否可以播放
     */
    public boolean playable = true;
    /**
     * 是否自动播放下一个视频
     */
    public boolean isNextBlocked = false;
    /**
     * Set on the first frame and cleared at each prepare; onError sends the playererror log only
     * while it is still false.
     */
    public boolean hasPlayedFrame = false;
    /**
     * Cleared at the start of each prepare that gets past the visibility check.
     */
    public boolean isPrepareCanceled = false;

    public ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    /**
     * Message codes for mHandler, dispatched in handleWeakMessage.
     */
    private static final int MSG_DELAY_PROGRESS = 101;
    private static final int MSG_DELAY_CONTROL = 102;
    private static final int MSG_DELAY_PLAY = 103;
    private static final int MSG_LOADING_LOG = 104;
    /**
     * Cleared when onSurfaceTextureDestroyed keeps the texture alive; shouldRecreateSurface reads
     * it on older API levels.
     */
    public boolean isSurfaceAlive = true;

    public static int bufferingThreshold = 98;
    /**
     * WeakHandler routes messages back to handleWeakMessage through this view as its IHandler.
     */
    public Handler mHandler = new WeakHandler(this);
    public long lastActionTime;
    /**
     * bufferedPercent is the engine's latest buffer percentage and progressTick the displayed
     * value that climbs toward it one step per MSG_DELAY_PROGRESS; with bufferedPercent 40 and
     * progressTick 37, three more messages bring the tick to 40 and the loop stops.
     */
    public int bufferedPercent;
    public volatile int progressTick = 0;
    public boolean isFullscreen = false;
    /**
     * Set only by the constructor that takes the flag.
     */
    public boolean isCompact;

    /**
     * The inflating constructors converge here, so init runs once per instance.
     */
    public HkVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public HkVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public HkVideoPlayer(Context context) {
        this(context, null);

    }

    /**
     * Skips the attribute chain so isCompact is assigned before init builds the controllers.
     */
    public HkVideoPlayer(Context context, boolean isCompact) {
        super(context, null);
        this.isCompact = isCompact;
        init(context);
    }

    /**
     * Builds the ad and barrage controllers first; nearly every later method dereferences
     * adController without a null check, so it has to exist before any other call.
     */
    public void init(Context context) {
        this.mContext = context;
        // The application context keeps the audio service from holding an Activity.
        mAudioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        adController = new VideoAdController(context, this);
        this.barrageController = new BarrageManageController();
        postInit(context);
    }

    /**
     * Clearing the background in a posted task runs it from the view's message queue after
     * construction; below API 16 the older setter is used.
     */
    public void postInit(final Context context) {
        post(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    setBackground(null);
                } else {
                    setBackgroundDrawable(null);
                }
            }
        });
    }

    /**
     * A null entity pauses playback and clears the ad flag without touching the current entity;
     * otherwise the ad flag is recomputed, play time for the outgoing video is reported, and the
     * new entity replaces the old one before the UI is reset and subclasses are told of the
     * switch.
     */
    public void setVideoEntityWithType(VideoEntity videoEntity, int type) {
        if (videoEntity == null) {
            pause(true);
            adController.setVideoAd(false);
            return;
        }
        // The old ad flag is saved as the suspended flag before being overwritten by whether the
        // new entity is an ad.
        adController.setAdSuspended(adController.getVideoAd());
        adController.setVideoAd(videoEntity instanceof AdVideoEntity);

        VideoPlaybackState.getInstance().setVideoEntity(videoEntity);

        // Has to run before the assignment below, since it reports time against mVideoEntity,
        // which here is still the outgoing video.
        if (isPlaying()) {
            reportPlayTime(mContext, mVideoEntity);
        }
        VideoEntity old = this.mVideoEntity;
        this.mVideoEntity = videoEntity;
        adController.setVideoEntity(videoEntity);
        setUiType(type);
        currentVid = videoEntity.vid;
        // Resets the displayed state to 0 before the new title text and the switch callback.
        setStateAndUi(0);
        setUiText(videoEntity);
        onEntitySwitched(old, mVideoEntity);
        VideoSchemeTracker.reportVideoSetup(getUiType(), isTopicPage, this.mVideoEntity);
    }

    /**
     * Swaps the entity without the state reset, reports or callbacks that setVideoEntityWithType
     * performs.
     */
    public void setData(VideoEntity data) {
        this.mVideoEntity = data;
        adController.setVideoEntity(data);
    }

    /**
     * Only a real change calls updateUiType, so setting the same type again does not notify the ad
     * controller.
     */
    public void setUiType(int mode) {
        if (mType != mode) {
            int oldType = mType;
            mType = mode;
            updateUiType(oldType, mode);
        }
    }

    public void updateUiType(int oldType, int mode) {
        // Types other than 0 and 1 return before the ad controller hears of the change and leave
        // isPortraitMode as it was, although setUiType has already stored the new mType.
        switch (mode) {
            case 0:
                isPortraitMode = false;
                break;
            case 1:
                isPortraitMode = true;
                break;
            default:
                return;
        }
        adController.onUiTypeChanged(oldType, mode);
    }

    /** The status bar can be laid over the page (translucent status bars came with API 19). */
    public static boolean isImmersiveStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isBackPlayMode() {
        return isBackgroundAd;
    }

    public void playCurrent() {
        // Prepares with the clarity that ClarityUtils picks for the current entity.
        prepareVideo(ClarityUtils.getDisplayClarity(mVideoEntity));
    }

    public void prepareVideo(int mode) {
        // Cleared up front so the first-frame callback can tell this prepare's frame from earlier
        // ones.
        isPlaybackStarted = false;
        hasPlayedFrame = false;
        // Live playback skips the read log and the prepare report; the read log is also skipped in
        // the portrait UI.
        if (!HkVideoManager.getInstance().isLive()) {
            if (!isPortraitUi()) {
                ReadLog.get().sendReadLog(mVideoEntity);
            }
            VideoSchemeTracker.reportVideoPrepare(getUiType(), isTopicPage, this.mVideoEntity);
        }

        // An invisible player stops here, after the reports above have already gone out, and
        // prepares nothing.
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        isPrepareCanceled = false;

        // The ad flag survives only when the entity really is an AdVideoEntity, so the cast on the
        // ad path below cannot fail.
        adController.setVideoAd(adController.getVideoAd() && mVideoEntity instanceof AdVideoEntity);

        // When a subclass blocks preparation of a non-ad video, any active ad is torn down and
        // nothing is played.
        if (!adController.getVideoAd() && isPrepareBlocked()) {
            if (this.adController.isAdActive()) {
                resetAdState();
                resetAdController();
                this.adController.resetAdViews();
                this.adController.setAdSuspended(false);
            }
            return;
        }

        // Both paths start by clearing the serial and pending-ad state and showing the content
        // view.
        resetAdState();
        // Ad path: the ad controller builds its own player for the entity and this view's engine
        // is not started; the bridging listeners read adFirstFrameListener and adErrorListener
        // when they fire, so listeners set later still receive events.
        if (adController.getVideoAd()) {
            onAdPrepare();
            adController.setAdLoadNeed(false);
            adController.setupAdVideoPlayer((AdVideoEntity) mVideoEntity);
            AdVideoCallbacks callbacks = adController.getRealAdVideoViewManager();
            if (null != callbacks) {
                callbacks.setViewStateListener(new AdVideoCallbacks.ViewStateListener() {
                    @Override
                    public void onViewStateChanged() {
                        if (adFirstFrameListener != null) {
                            adFirstFrameListener.onAdFirstFrame();
                        }
                    }
                });
                callbacks.setErrorListener(new AdVideoCallbacks.ErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                        if (adErrorListener != null) {
                            adErrorListener.onError(what, extra);
                        }
                    }
                });
            }

            OrientationManager.enable();
            return;
        }

        // Main-video path: ad leftovers are reset and a later ad load is requested, then this
        // player registers itself as an item of the serial chain before the subclass prepares its
        // views.
        resetAdController();
        adController.resetAdViews();
        adController.setAdSuspended(false);
        adController.setAdLoadNeed(true);
        bindAdVideo(this);
        prepareVideoPlayer();
        VideoEntity entity = mVideoEntity;
        // A null entity reports hash 0.
        onHashReady(entity == null ? 0 : entity.hashCode());
        keepScreenOn();
        mCurrentPosition = 0;
        startPlayPending = false;
        if (mVideoEntity != null) {
            VideoLog.error(HkVideoManager.LOG_TAG, "HKVideoPlayer prepareVideo : " + mVideoEntity.title + "...url..." + mVideoEntity.video_src + "...hash..." + toString());
        } else {
            VideoLog.error(HkVideoManager.LOG_TAG, "VideoEntity is null ...");
        }

        // State 1 is set right after handing the entity to the engine; the engine's later
        // callbacks move it on.
        HkVideoManager.getInstance().playVideo(mVideoEntity, mode, this);
        setStateAndUi(1);
        currentProgress = 0;
        adStepPlayed[4] = false;
        adStepPlayed[3] = false;
        adStepPlayed[2] = false;
        adStepPlayed[1] = false;
        adStepPlayed[0] = false;

        // Puts the serial chain back on its first item and drops any queued ad.
        adController.getConrolerSerialSwitcher().playAt(0);
        adController.clearPendingAd();

        // The tryplay log and status event need statistics and are skipped for live playback; the
        // URL chosen for the current clarity is stored in mPlayUrl, which onError prefers over
        // video_src when reporting.
        if (mVideoEntity != null && mVideoEntity.videoStatisticsEntity != null) {
            if (HkVideoManager.getInstance().isLive()) {
                return;
            }
            String url = ClarityUtils.getVideoSrcByClarity(mVideoEntity, playModeType);
            mVideoEntity.mPlayUrl = url;
            List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
            params.add(new AbstractMap.SimpleEntry<String, String>("have_h265", mVideoEntity.isHaveH265Url() ? "1" : "0"));
            KPILog.sendPlayVideoStartLog(
                    "tryplay", "video", mVideoEntity.videoStatisticsEntity.preTab,
                    mVideoEntity.videoStatisticsEntity.preTag,
                    false, url, mVideoEntity.vid,
                    mVideoEntity.itemPosition,
                    0,
                    PlayKpiReporter.getDefinitionName(playModeType),
                    HkVideoManager.getInstance().checkCoreLoaded() ? "1" : "0", ClarityUtils.getVideoCodec(mVideoEntity), params);
            StatusEventReporter.reportStatusEvent(playModeType, url, mVideoEntity);
        }
    }

    /**
     * The window flag is set only when the context is an Activity, while the view flag is set in
     * every case; clearKeepScreenOn undoes both.
     */
    public void keepScreenOn() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setKeepScreenOn(true);
    }

    private void bindAdVideo(SerialPlayable player) {
        adController.addSerialItem(player);
    }

    /**
     * Starts the engine, sets state 2 and keeps the barrage display in step.
     */
    public void start() {
        HkVideoManager.getInstance().start();
        setStateAndUi(2);
        if (this.barrageController != null) {
            this.barrageController.start();
        }

    }

    /**
     * Does nothing unless the engine is playing; then it forwards compelete to
     * setCurrentPlayerAudio, reports and ends the play-time session, pauses the barrage and clears
     * the progress cache that reportPlayTimeLog reads.
     */
    public void pause(boolean compelete) {
        if (HkVideoManager.getInstance().isPlaying()) {
            HkVideoManager.getInstance().setCurrentPlayerAudio(compelete);
            reportPlayTime(mContext, mVideoEntity);
            if (this.barrageController != null) {
                this.barrageController.pause();
            }
            VideoProgressCache.getInstance().clear();
        }
    }

    public void resume() {
        // Resumes from state 5, or from buffering (3) that began in state 5. With pausedPosition
        // 12000 and the engine at 12400 the gap is 400, under 1000, so -1 goes to seekCurrent
        // instead; with the engine at 15000 it seeks to 12000.
        if (getGlobalPlayState() == 5 || (getGlobalPlayState() == 3 && lastPlayStateBeforeBuffering == 5)) {
            long position = pausedPosition;
            if(Math.abs(position-getCurrentPositionWhenPlaying())<1000){
                position=-1;
            }
            HkVideoManager.getInstance().seekCurrent(position);
            // Starts a new play-time session for reportPlayTime.
            markFullscreenStart();
            if (this.barrageController != null) {
                this.barrageController.resume();
            }
        }
    }

    public boolean isPlaying() {
        return HkVideoManager.getInstance().isPlaying();
    }

    public void release() {
        // Skipped while the engine's current player is the one shown in picture-in-picture, so
        // leaving this view does not tear down that playback.
        if (isMainPlayerReusable()) {
            return;
        }
        VideoLog.error(HkVideoManager.LOG_TAG, "HKVideoPlayer release : " + toString());
        HkVideoManager.getInstance().resetCurrent();
        VideoProgressCache.getInstance().clear();
    }

    private boolean isMainPlayerReusable() {
        // Matches by hashCode against the hash PictureInPictureUtils stored.
        CyberPlayerController player = HkVideoManager.getInstance().getCurrentPlayer();
        return player != null && PictureInPictureUtils.hasPipPlayer()
               && player.hashCode() == PictureInPictureUtils.pipPlayerHash;
    }

    /**
     * Starts the engine right after the seek, so a seek from a paused state resumes playback.
     */
    public void seekTo(long what) {
        HkVideoManager.getInstance().seekTo(what);
        HkVideoManager.getInstance().start();
    }

    /**
     * Maps a progress-bar value to milliseconds: with a max range of 1000 and a 200000 ms
     * duration, progress 250 seeks to 50000. An int argument picks this overload and a long the
     * one above.
     */
    public void seekTo(int progress) {
        long begin = (long) ((progress / (float) getProgressBarMaxRange()) * getDuration());
        seekTo(begin);
    }

    /**
     * Cancels any queued run first so only one progress loop is in flight; the task is created
     * once and reused.
     */
    public void startProgressUpdates() {
        stopProgressUpdates();
        if (progressTask == null) {
            progressTask = new ProgressUpdateTask(this);
        }
        mHandler.post(progressTask);
    }

    /**
     * Holds the player weakly so a queued task does not keep a detached view alive.
     */
    protected static class ProgressUpdateTask implements Runnable {
        public WeakReference<HkVideoPlayer> playerRef;

        public ProgressUpdateTask(HkVideoPlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        /**
         * In states 2 and 5 it hands off to setTextAndProgress and does not requeue itself; in
         * other states it polls again every 300 ms until playback reaches one of them.
         */
        @Override
        public void run() {
            if (null != playerRef) {
                HkVideoPlayer player = playerRef.get();

                if (null != player) {
                    int playerState = getGlobalPlayState();
                    if (playerState == 2 || playerState == 5) {
                        player.setTextAndProgress(0);
                    } else {
                        player.mHandler.postDelayed(player.progressTask, 300);
                    }
                }
            }
        }
    }

    /**
     * 设置播放时间和进度条时间和进度
     */
    public void setTextAndProgress(final int updateFullScreenData) {
        // Runs on a ThreadManager worker so the engine position is read off the UI thread;
        // playingTimeListener is therefore called on that worker, with any nonzero flag meaning
        // true.
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                int position = getCurrentPositionWhenPlaying();
                if (playingTimeListener != null) {
                    playingTimeListener.onPlayingTimeChanged(position, updateFullScreenData != 0);
                }
                int playerState = getGlobalPlayState();
                // The helper receives progressTick scaled to the bar: tick 40 with a max range of
                // 1000 gives 400.
                if (playerState == 2 || playerState == 5) {
                    // The progress step: its handler half draws the times and posts the next tick.
                    new HkVideoPlayer$4(HkVideoPlayer.this, (int) (progressTick / 100.0f * getProgressBarMaxRange())).run();
                }
            }
        });
    }

    public void updateProgress(int bufferPercent, int currentPosition) {
        // Converts a position to bar units, dividing by 1 when the duration is 0: 30000 ms of
        // 120000 ms with range 1000 gives 250.
        int duration = getDuration();
        updateProgressUi((int) (currentPosition / (float) (duration == 0 ? 1 : duration) * getProgressBarMaxRange()), bufferPercent, currentPosition, duration);
    }

    public abstract void updateProgressUi(int progress, int bufferPercent, int currentPosition, int duration);

    public void stopProgressUpdates() {
        // Removes only queued runs of the progress task; a run already executing still completes.
        mHandler.removeCallbacks(progressTask);
    }

    public long getCurrentPositionWithSeekTo() {
        return HkVideoManager.getInstance().getCurrentPositionWithSeekTo();
    }

    public int getDuration() {
        // Prefers the entity's duration, read as seconds and multiplied by 1000; an unparsable
        // value leaves 0. Anything at or under 5000 ms falls back to the engine, so "3" (3000 ms)
        // and "abc" both use the engine value. An entity with status 1 returns durationTime
        // regardless, and an engine IllegalStateException keeps whatever was computed so far.
        int duration = 0;
        try {
            try {
                duration = (Integer.parseInt(mVideoEntity.duration)) * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (duration <= 5000) {
                duration = (int) HkVideoManager.getInstance().getDuration();
            }
            if (mVideoEntity.status == 1) {
                return mVideoEntity.durationTime;
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return duration;
    }

    private void scheduleBufferingUpdate(long delay) {
        // Synchronized on this player so the check and the reschedule happen together; a message
        // is queued only while the displayed tick lags the buffer, and removing the old one first
        // keeps at most one pending.
        synchronized (this) {
            if (progressTick < bufferedPercent) {
                mHandler.removeMessages(MSG_DELAY_PROGRESS);
                lastActionTime = System.currentTimeMillis();
                mHandler.sendEmptyMessageDelayed(MSG_DELAY_PROGRESS, delay);
            }
        }
    }

    public void setControlHideState(int state) {
        // State 0 queues MSG_DELAY_CONTROL 8000 ms out; any other state cancels it, and both stamp
        // lastActionTime.
        this.controlHideState = state;
        mHandler.removeMessages(MSG_DELAY_CONTROL);
        lastActionTime = System.currentTimeMillis();
        if (state == 0) {
            mHandler.sendEmptyMessageDelayed(MSG_DELAY_CONTROL, 8000L);
        } else {
            mHandler.removeMessages(MSG_DELAY_CONTROL);
        }
    }

    /**
     * Acts as the prepared step: the prepared listener runs first, then playModeType takes the new
     * model. When isPlaying3 is true and background play is not active, playback is paused and
     * everything below is skipped, so the state stays as it was and no progress loop starts.
     */
    @Override
    public void onScreenModelChanged(int screenModel) {
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
        playModeType = screenModel;
        if (isPlaying3() && !BackgroundPlayManager.getInstance().isActive()) {
            pause(true);
            return;
        }
        // Per-video completion flags are cleared here so the next end can be logged; a video that
        // ended by autoplay gets its short-to-long display logged again.
        progressTick = 0;
        if (mVideoEntity.isAutoPlayCompletion && mVideoEntity.mShortToLongEntity != null) {
            mVideoEntity.mShortToLongEntity.isNeedReLogDisplay = true;
        }
        ShortToLongController.getInstance().onVideoPrepared(mVideoEntity);
        mVideoEntity.isPlayCompletion = false;
        mVideoEntity.isAutoPlayCompletion = false;

        if (mVideoEntity.mShortToLongEntity != null && mVideoEntity.mShortToLongEntity.isShortToEgoods()) {
            mVideoEntity.mShortToLongEntity.adShowTime = -1;
        }

        // volume holds the start position from PlayStartTimeHelper; only positive values are
        // sought, and not for a video coming from the float view.
        long volume = PlayStartTimeHelper.getStartTime(mVideoEntity, getDuration());
        if (volume > 0 && !DlnaController.isFromFloatView(mVideoEntity)) {
            HkVideoManager.getInstance().seekTo(volume);
        }
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("feed_refresh_continue"));
        // State 2, the network receiver and the progress loop start only after the seek above.
        setStateAndUi(2);
        setConnectivityChangedReceiver(true);
        startProgressUpdates();
        // The per-video play-time counter restarts at 0 before the ad position hook runs.
        mVideoEntity.videoStatisticsEntity.currentPlayTime = 0;

        updateAdPosition(getDuration(), getCurrentPositionWhenPlaying());
        // The notifier starts only for types video and live; its exceptions are swallowed so they
        // cannot break preparation.
        try {
            if (!UrlUtils.isEmpty(mVideoEntity.type)
                && (mVideoEntity.type.equals("video") || mVideoEntity.type.equals("live"))) {
                PlaybackNotifier.getInstance().start(mVideoEntity);
            }
        } catch (Exception e) {
            //ignore
        }

        // A video coming from the float view is prepared but left paused.
        if (DlnaController.isFromFloatView(mVideoEntity)) {
            pause(false);
        }
    }

    /**
     * Empty hook fed by onScreenModelChanged and by the default PositionListener in startPlayback,
     * with the duration first.
     */
    public void updateAdPosition(long duration, long currentPosition) {

    }

    /**
     * Handles the end of playback: saved progress is reset to 0, audio focus and keep-screen-on
     * are dropped, the speed index is kept, completion is logged as automatic and state 6 is set
     * before deciding what plays next.
     */
    @Override
    public void onVideoStart() {
        VideoStatistics.sendSpeedNotice(getSpeedType(), "fast_play_state", mVideoEntity);
        HistoryStore.getInstance(Application.get()).putLastProgress(mVideoEntity.url, 0L);
        HistoryStore.getInstance(Application.get()).putCurrentProgress(mVideoEntity.url, 0L);
        HkVideoManager.getInstance().abandonAudioFocus();
        clearKeepScreenOn();
        lastSpeedIndex = speedIndex;
        // Comes before onPlayEnd and state 6; markPlayCompletion ends the play-time session and
        // logs playend when more than 90% was watched.
        markPlayCompletion(true);
        onPlayEnd();
        setConnectivityChangedReceiver(false);
        setStateAndUi(6);

        // The serial chain takes over only if all of these hold: not in small-window mode, a next
        // serial item exists, not in picture-in-picture, entity status -1, not in highlights mode
        // and background play unavailable. Then the content is hidden and the next video waits
        // until startPlayback sees pendingSerialSwitch.
        if(!isBackPlayMode() && adController.getConrolerSerialSwitcher() != null && adController.getConrolerSerialSwitcher().hasNextPlayable()
           && !PictureInPictureUtils.isInPipMode(mContext)  && mVideoEntity.status == -1 && !isHighlightsMode() && !BackgroundPlayManager.getInstance().isBackgroundPlayAvailable()){
            pendingSerialSwitch = true;
            if (serialCompleteListener != null) {
                serialCompleteListener.onSerialComplete(this);
            }
            pause(false);
            setContentVisible(false);
            AdInstallTipsManager.getInstance().purge();

            return;
        }

        // Highlights mode sends ad event 67 before moving on.
        if (isHighlightsMode()) {
            adController.reportAdEvent(67, true);
        }

        if (adController != null) {
            adController.notifyPendingAdShow();
        }

        // Chooses between the recommendation drawer, the next feed item or leaving fullscreen.
        playNextOrShowCommend();

        PlaybackNotifier.getInstance().stop();

        // Posts an EventBus event of type 10013 carrying the finished video's vid.
        if (mVideoEntity != null) {
            TabParamBuilder builder = new TabParamBuilder();
            builder.setType(10013);
            builder.setObj(mVideoEntity.vid);
            EventBus.getDefault().post(builder);
        }

        AdInstallTipsManager.getInstance().purge();
    }

    private boolean isHighlightsMode() {
        // Needs both that HighlightsManager hides ads and that the ad controller exists.
        return HighlightsManager.getInstance().shouldHideAd() && adController != null;
    }

    public void clearKeepScreenOn() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        setKeepScreenOn(false);
    }

    public void playNextOrShowCommend() {
        // Does nothing while the recommendation drawer is open or being dragged. With autoplay
        // allowed, the drawer's first item wins when a list exists and was not closed; otherwise a
        // type-10023 event asks the feed for the item at this position, passing fullscreen and
        // mType. With autoplay off it only leaves fullscreen.
        if (commendView != null && (commendView.isOpened() || commendView.isDragging())) {
            return;
        }

        if (AutoPlaySwitch.isAutoPlayAllowed()) {
            // Returns even when the drawer has no first item, so the feed is not asked in that
            // case.
            if (hasCommendList && commendView != null && !commendClosed) {
                VideoEntity entity = commendView.getVideoAt(0);
                if (entity != null) {
                    VideoPlaybackState.getInstance().setVideoEntity(entity);
                    onVideoClick(entity);
                }
                return;
            }
            // Types 0 and 2 also honour isNextBlocked; both groups stop when autoplay must stop or
            // the barrage is visible, and types outside 0 to 3 post nothing.
            switch (mType) {
                case 0:
                case 2:
                    if (isNextBlocked) {
                        return;
                    }
                    if (AutoPlaySettings.needStopAutoPlay()) {
                        return;
                    } else if (AutoPlaySettings.isBarrageVisible()) {
                        return;
                    } else {
                        EventBus.getDefault().post(new TabParamBuilder().setType(10023).setObj(mVideoEntity.itemPosition).setObj1(isFullscreen).setExtraFirst(mType));
                    }
                    break;
                case 1:
                case 3:
                    if (AutoPlaySettings.needStopAutoPlay()) {
                        return;
                    } else if (AutoPlaySettings.isBarrageVisible()) {
                        return;
                    } else {
                        EventBus.getDefault().post(new TabParamBuilder().setType(10023).setObj(mVideoEntity.itemPosition).setObj1(isFullscreen).setExtraFirst(mType));
                    }
                    break;
            }
        } else if (isFullscreen()) {
            exitFullscreen();
        }
    }

    public void playNextVideo() {
        // Asks for the next position with fullscreen false and extra 0, after the same autoplay
        // check as playNextOrShowCommend.
        if (!AutoPlaySwitch.isAutoPlayAllowed()) {
            return;
        }
        EventBus.getDefault().post(new TabParamBuilder().setType(10023).setObj(mVideoEntity.itemPosition + 1).setObj1(false).setExtraFirst(0));
    }

    public void playPreviousVideo() {
        if (!AutoPlaySwitch.isAutoPlayAllowed()) {
            return;
        }
        EventBus.getDefault().post(new TabParamBuilder().setType(10023).setObj(mVideoEntity.itemPosition).setObj1(false).setExtraFirst(0));
    }

    public abstract void exitFullscreen();

    /**
     * Handles playback stopping at a given position. In state 6 the position is forced to 0 and
     * still saved as last progress; otherwise last progress is written only when positive, while
     * current progress is written in every case. Completion is marked as not automatic, but
     * markPlayCompletion does nothing if an earlier end already marked it.
     */
    @Override
    public void onProgress(long progress) {
        VideoLog.error("VideoView", "onCompletion。。。。。");
        boolean hasSeekedToZero = false;
        if (getGlobalPlayState() == 6) {
            progress = 0;
            hasSeekedToZero = true;
        }
        setStateAndUi(0);
        onPlayEnd();
        HkVideoManager.getInstance().abandonAudioFocus();
        clearKeepScreenOn();
        if (hasSeekedToZero || progress > 0) {
            HistoryStore.getInstance(Application.get()).putLastProgress(mVideoEntity.url, progress);
        }
        HistoryStore.getInstance(Application.get()).putCurrentProgress(mVideoEntity.url, progress);
        markPlayCompletion(false);
        setConnectivityChangedReceiver(false);

        if (completionListener != null) {
            completionListener.onCompletionHandled();
        }

        // This broadcast carries release=true, unlike the plain feed_refresh_continue sent from
        // the prepared step.
        Intent intent = new Intent("feed_refresh_continue");
        intent.putExtra("release", true);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        PlaybackNotifier.getInstance().stop();
        AdInstallTipsManager.getInstance().purge();
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Updates in states 0 and 1, and zero percentages, are ignored; others set the target and
        // schedule a tick with no delay.
        if (getGlobalPlayState() != 0 && getGlobalPlayState() != 1 && percent != 0) {
            this.bufferedPercent = percent;
            scheduleBufferingUpdate(0);
        }
    }

    @Override
    public void onSeekComplete() {
        // Restarts the engine after a seek when in state 5 or not playing, which puts the state
        // back to 2.
        if (getGlobalPlayState() == 5 || !isPlaying()) {
            PlaybackNotifier.getInstance().pause();
            start();
        }
    }

    @Override
    public void onError(int frameworkErr, int implErr) {
        // Codes 38 and -38 skip the state change and every report but still stop the notifier,
        // call errorListener and purge install tips. Other errors set state 7 and send the first
        // reports; when tryRetry returns true the method ends there, so the final failure reports,
        // errorListener and the purge are skipped.
        VideoLog.error(HkVideoManager.LOG_TAG, "HKVideoPlayer on error : " + frameworkErr + "...extra..." + implErr);
        if (frameworkErr != 38 && frameworkErr != -38) {
            if (mHandler.hasMessages(MSG_DELAY_CONTROL)) {
                mHandler.removeMessages(MSG_DELAY_CONTROL);
            }
            setStateAndUi(7);
            PlayerKpiReporter.reportPlayError(mVideoEntity, frameworkErr, implErr);
            PlayerKpiReporter.reportPlayFailureDetail(mVideoEntity, frameworkErr, implErr, mRetryTimes);
            // mPlayUrl from the prepare step is preferred; video_src stands in when it is empty.
            String playUrl = mVideoEntity.mPlayUrl;
            if (TextUtils.isEmpty(playUrl)) {
                playUrl = mVideoEntity.video_src;
            }
            PlayErrorReporter.reportError(playModeType, playUrl, mVideoEntity, String.valueOf(implErr), String.valueOf(frameworkErr));

            if (frameworkErr == -30000 || frameworkErr == -30001) {
                DefaultEventReporter.reportDefault();
            }
            if (tryRetry()) {
                return;
            }
            ErrorReporter.reportError(String.valueOf(implErr), String.valueOf(frameworkErr), playModeType, playUrl, mVideoEntity);
            PlayErrorAltReporter.reportError(playModeType, playUrl, mVideoEntity, String.valueOf(implErr), String.valueOf(frameworkErr));
            KPILog.sendVideoPlayLog(
                    "playfail",
                    mVideoEntity.videoStatisticsEntity.tab,
                    mVideoEntity.contentTag,
                    mVideoEntity.video_src, mVideoEntity.vid, mVideoEntity.author, mVideoEntity.tplName, "",
                    mVideoEntity.videoStatisticsEntity.source,
                    mVideoEntity.videoStatisticsEntity.ishand,
                    mVideoEntity.videoStatisticsEntity.preTab,
                    mVideoEntity.videoStatisticsEntity.preTag,
                    mVideoEntity.duration, getDurationStrForLog(),
                    "",
                    mVideoEntity.mFte.searchFrom,
                    mVideoEntity.mFte.distingType,
                    mVideoEntity.title,
                    mVideoEntity.videoStatisticsEntity.albumType,
                    "",
                    mVideoEntity.liveFrom, String.valueOf(implErr));
            // playererror and the scheme error go out only before the first frame, and not for
            // -20000.
            if (!hasPlayedFrame && frameworkErr != -20000) {
                KPILog.sendPlayVideoErrorLog(
                        "playererror", "video", mVideoEntity.videoStatisticsEntity.preTab,
                        mVideoEntity.videoStatisticsEntity.preTag, mVideoEntity.video_src,
                        mVideoEntity.vid, mVideoEntity.videoStatisticsEntity.position, implErr,
                        HkVideoManager.getInstance().checkCoreLoaded() ? "1" : "0", "", mVideoEntity.title, "" + mVideoEntity.isPlayH265Url());
                VideoSchemeTracker.reportVideoError(getUiType(), isTopicPage, this.mVideoEntity, frameworkErr, implErr);
            }

            String videoSrc = mVideoEntity.url;
            if (!TextUtils.isEmpty(videoSrc) && (videoSrc.startsWith("content://") || videoSrc.startsWith("file://"))) {
                KPILog.sendHkVideoPlayerLiftingExternalLog("exter_come", "notice", "0");
            }

            VideoLog.error(HkVideoManager.LOG_TAG, "on error : " + frameworkErr + "..extra..." + implErr);
        }
        PlaybackNotifier.getInstance().stop();
        if (null != errorListener) {
            errorListener.onError(frameworkErr, implErr);
        }
        AdInstallTipsManager.getInstance().purge();
    }

    /**
     * Runs on the first frame. firstPlayFrameTimeMS is stamped once, when still 0 and a startTime
     * exists, and the gap becomes startTime: startTime 1000 and now 1850 give "850". The source
     * and tab come from the statistics unless the playback state matched the last page, in which
     * case the page tag's entry and source replace them, with "auto" when there is no source.
     */
    @Override
    public void onVideoStateChanged(int id, int extra, boolean isHdVideo) {
        hasPlayedFrame = true;
        markFullscreenStart();

        String startTime = "";
        if (mVideoEntity.videoStatisticsEntity.firstPlayFrameTimeMS == 0 && mVideoEntity.videoStatisticsEntity.startTime != 0) {
            mVideoEntity.videoStatisticsEntity.firstPlayFrameTimeMS = System.currentTimeMillis();
            startTime = String.valueOf(mVideoEntity.videoStatisticsEntity.firstPlayFrameTimeMS - mVideoEntity.videoStatisticsEntity.startTime);
        }
        VideoLog.error(HkVideoManager.LOG_TAG, "start play time : " + startTime + "...current : " + System.currentTimeMillis());
        String from = mVideoEntity.videoStatisticsEntity.source;
        String tab = mVideoEntity.videoStatisticsEntity.preTab;
        if (VideoPlaybackState.getInstance().isLastMatched()) {
            if (VideoPlaybackState.getInstance().getPageTag() != null) {
                PageTag pageTag = VideoPlaybackState.getInstance().getPageTag();
                if (pageTag.getPageEntry() != null) {
                    tab = pageTag.getPageEntry();
                }
                if (pageTag.getSource() != null) {
                    from = pageTag.getSource();
                } else {
                    from = "auto";
                }
            } else {
                from = "auto";
            }
        }
        // Nulls become empty strings before logging.
        if (from == null) {
            from = "";
        }
        if (tab == null) {
            tab = "";
        }

        // playstart is skipped when currentFeedVideoId names this video; the id is then cleared,
        // so only one matching start is skipped.
        if (TextUtils.isEmpty(VideoDetailImmersiveActivity.currentFeedVideoId)
                || !TextUtils.equals(VideoDetailImmersiveActivity.currentFeedVideoId, mVideoEntity.vid)) {
            KPILog.sendVideoPlayLog("playstart", mVideoEntity.videoStatisticsEntity.tab, mVideoEntity.contentTag,
                    mVideoEntity.url, mVideoEntity.vid, mVideoEntity.author, mVideoEntity.tplName,
                    PlayKpiReporter.getDefinitionName(playModeType), from, mVideoEntity.videoStatisticsEntity.ishand,
                    tab, mVideoEntity.videoStatisticsEntity.preTag, mVideoEntity.duration,
                    "0", startTime,
                    mVideoEntity.videoStatisticsEntity.from, mVideoEntity.videoStatisticsEntity.distingType,
                    mVideoEntity.title, mVideoEntity.videoStatisticsEntity.albumType, "",
                    mVideoEntity.liveFrom);
        }
        VideoDetailImmersiveActivity.currentFeedVideoId = "";
        //只能上报一次
        if (!isPlaybackStarted) {
            isPlaybackStarted = true;
            String videoSrc = mVideoEntity.url;
            String videoSrcReport = videoSrc;
            // For an H.265 play the URL actually played, mPlayUrl, is reported instead of url.
            if (mVideoEntity.isPlayH265Url()) {
                videoSrcReport = mVideoEntity.mPlayUrl;
            }
            KPILog.sendPlayVideoSuccessLog(
                    "playsuccess", "video", tab, mVideoEntity.contentTag, videoSrcReport,
                    mVideoEntity.vid, mVideoEntity.videoStatisticsEntity.position, id,
                    PlayKpiReporter.getDefinitionName(playModeType),
                    HkVideoManager.getInstance().checkCoreLoaded() ? "1" : "0",
                    ClarityUtils.getVideoCodec(mVideoEntity));

            VideoPlayFlowLogger.finishFlow("firstframe");
            VideoPlayFlowLogger.reportVideoPlay(mContext, mVideoEntity.videoStatisticsEntity.type, isHdVideo, tab, mVideoEntity.videoStatisticsEntity.preTag, "video", mVideoEntity.url, mVideoEntity.vid, PlayKpiReporter.getDefinitionName(playModeType),"{}");

            String url = mVideoEntity.url;
            if (!TextUtils.isEmpty(url) && (url.startsWith("content://") || url.startsWith("file://"))) {
                KPILog.sendHkVideoPlayerLiftingExternalLog("exter_come", "notice", "1");
            }

        }
        // Closes any stall measurement held in VideoProgressCache.
        reportPlayTimeLog();
        // Posted so the cover is hidden from the view's UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (coverImage != null) {
                    coverImage.setVisibility(View.GONE);
                }
            }
        });
        // The first frame hands on to MSG_DELAY_PLAY, which hides the player's cover once per prepare.
        mHandler.sendEmptyMessage(MSG_DELAY_PLAY);

        VideoSchemeTracker.reportVideoPlay(getUiType(), isTopicPage, this.mVideoEntity);
    }

    private void reportPlayTimeLog(){
        // Keyed by vid, or by video_src when vid is empty. When the cache holds a mark for that
        // key, the time since it is reported as a stall and the cache is cleared: a mark at 10000
        // ms read at 10600 reports 600.
        if (mVideoEntity==null){
            return;
        }
        String vid=mVideoEntity.getVid();
        if (TextUtils.isEmpty(vid)){
            vid=mVideoEntity.video_src;
        }
        if (VideoProgressCache.getInstance().isCached(vid)){
            long time=VideoProgressCache.getInstance().getPositionMs();
            long last =System.currentTimeMillis()-time;
            VideoProgressCache.getInstance().clear();
            PlayTimeMonitor.reportStall(mVideoEntity.video_src,PlayKpiReporter.getDefinitionName(playModeType),last,mVideoEntity);
        }

    }

    @Override
    public void onPlayStateChanged(int id, int extra, boolean isHdVideo) {
        // Buffering start remembers the state it interrupted, except when already in state 3 or 4,
        // so repeated starts keep the original; the tick restarts at 0. Buffering end acts only
        // from state 3: the UI shows 4, then the global state goes back to the remembered one, so
        // a start from 5 ends back at 5.
        if (id == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            if (getGlobalPlayState() != 3 && getGlobalPlayState() != 4) {
                lastPlayStateBeforeBuffering = getGlobalPlayState();
            }
            setStateAndUi(3);
            progressTick = 0;

        } else if (id == MediaPlayer.MEDIA_INFO_BUFFERING_END && getGlobalPlayState() == 3) {
            setStateAndUi(4);
            setGlobalPlayState(lastPlayStateBeforeBuffering);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        VideoLog.error(HkVideoManager.LOG_TAG, "onVideoSizeChanged : " + width + "...height..." + height);
        hideSizeUi();

        // Applies a size only when both sides are positive and either no size is stored or the
        // aspect ratio changed, compared by cross-multiplying: 1920x1080 against a stored 1280x720
        // gives 1280*1080 = 720*1920, so it is not applied.
        if (width > 0 && height > 0 && (mVideoWidth == 0 || mVideoHeight == 0 || mVideoWidth * height != mVideoHeight * width)) {
            onVideoSizeApplied(width, height);
        }
    }

    @Override
    public void onPlayingChanged(boolean isPlaying) {
        // Passes state 5 and the flag to the subclass and records pausedPosition for resume.
        onPauseStateChanged(5, isPlaying);
        pausedPosition = HkVideoManager.getInstance().getCurrentPosition();
        PlaybackNotifier.getInstance().pause();
        AdInstallTipsManager.getInstance().purge();
    }

    @Override
    public void onVideoPause() {
        // Re-registers the network receiver, sets state 2 and resumes the notifier.
        setConnectivityChangedReceiver(true);
        setStateAndUi(2);
        PlaybackNotifier.getInstance().resume();
    }

    private boolean shouldRecreateSurface() {
        // From API 26 a new Surface is always made. Below that, the kept texture is reused only on
        // API 23 to 25 when a SurfaceTexture and Surface are held and the last destroy was
        // declined; every other case makes a new one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && mSurfaceTexture != null && mSurface != null && !isSurfaceAlive) {
            return Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1;
        } else {
            return true;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        VideoLog.error(HkVideoManager.LOG_TAG, "onSurfaceTextureAvailable old SurfaceTexture=" + mSurfaceTexture
                                                + "， mSurface=" + mSurface + " new SurfaceTexture=" + surface + "，w" + width + "，h:" + height + ", isBackChangeVideo="
                                                + BackgroundPlayManager.getInstance().isVideoSwitched() + ", " + this);
        // Recreation path; after a background video switch the engine is sought 100 ms back when
        // this player's own state is 2, e.g. 30000 to 29900, and the switch flag is cleared.
        if (shouldRecreateSurface() || BackgroundPlayManager.getInstance().isVideoSwitched()) {
            if (BackgroundPlayManager.getInstance().isVideoSwitched()) {
                if (isPlayStateOne()) {
                    HkVideoManager.getInstance().seekTo(HkVideoManager.getInstance().getCurrentPosition() - 100);
                }
            }
            BackgroundPlayManager.getInstance().setVideoSwitched(false);
            mSurfaceTexture = surface;
            // The previous Surface is released before its replacement is built.
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            mSurface = new Surface(mSurfaceTexture);
            VideoLog.error(HkVideoManager.LOG_TAG, "onSurfaceTextureAvailable CreateSurface: " + surface);
        } else {
            // Reuse path: the kept texture goes back onto the view; if that throws, a Surface is
            // built from the new texture instead.
            try {
                VideoLog.error(HkVideoManager.LOG_TAG, "onSurfaceTextureAvailable setSurfaceTexture: " + surface);
                textureView.setSurfaceTexture(mSurfaceTexture);
            } catch (Exception e) {
                mSurfaceTexture = surface;
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                mSurface = new Surface(mSurfaceTexture);
            }
        }

        // In small-window mode only the small-window view binds the surface, so other players
        // leave the engine's output alone; the isPlaying3 flag goes along with it.
        if (!isBackPlayMode() || (SmallWindowManager.getHkVideoView()==this)) {
            HkVideoManager.getInstance().setSurface(mSurface, isPlaying3());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        VideoLog.error(HkVideoManager.LOG_TAG, "onSurfaceTextureDestroyed old  SurfaceTexture=" + mSurfaceTexture + ", " + surface
                                                + ", isInBackPlayMode=" + BackgroundPlayManager.getInstance().isActive() + ", isActivityPaused=" + isPlaying3());
        // Declines destruction while isPlaying3 is true, keeping the texture and Surface and
        // marking the surface not alive for the next availability. Otherwise the engine loses its
        // display before the old Surface is released, and the progress loop stops. Returning true
        // on API 19 and up lets the TextureView release the texture; below that the view leaves it
        // unreleased.
        if (isPlaying3()) {
            VideoLog.error(HkVideoManager.LOG_TAG, "onsurfacetextutre  not destroy");
            isSurfaceAlive = false;
            return false;
        }
        Surface oldSurface = mSurface;
        mSurface = null;
        if (!isBackPlayMode() || (SmallWindowManager.getHkVideoView()==this)) {
            HkVideoManager.getInstance().setDisplay(mSurface);
        }
        if (oldSurface != null) {
            oldSurface.release();
        }
        stopProgressUpdates();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**************************** 播放后处理 *********************************/

    private void markPlayCompletion(boolean isAutoPlayCompletion) {
        // Runs once until onScreenModelChanged clears isPlayCompletion. playend is logged only
        // past 90% of the duration: with duration "100", range 1000 and currentProgress 950,
        // getDurationForLog gives 95, above 90. The play-time session is then reported and a new
        // one started.
        if (mVideoEntity.isPlayCompletion) {
            return;
        }
        mVideoEntity.isPlayCompletion = true;
        mVideoEntity.isAutoPlayCompletion = isAutoPlayCompletion;
        if (getDurationForLog() > (int) (getAllDuration() * 0.9f)) {
            KPILog.sendVideoPlayLog(
                    "playend",
                    mVideoEntity.videoStatisticsEntity.tab,
                    mVideoEntity.contentTag,
                    mVideoEntity.url, mVideoEntity.vid, mVideoEntity.author, mVideoEntity.tplName, "",
                    mVideoEntity.videoStatisticsEntity.source,
                    mVideoEntity.videoStatisticsEntity.ishand, mVideoEntity.videoStatisticsEntity.preTab,
                    mVideoEntity.videoStatisticsEntity.preTag,
                    mVideoEntity.duration, getDurationStrForLog(), "",
                    mVideoEntity.videoStatisticsEntity.from,
                    mVideoEntity.videoStatisticsEntity.distingType,
                    mVideoEntity.title,
                    mVideoEntity.videoStatisticsEntity.albumType,
                    "",
                    mVideoEntity.liveFrom);

        }
        reportPlayTime(mContext, mVideoEntity);
        markFullscreenStart();
    }

    /**
     * 上报播放时间长度
     */
    public void reportPlayTime(Context context, VideoEntity entity) {
        // Reports only when a session started over 500 ms ago, rounding to whole seconds: 2600 ms
        // gives (2600 + 500) / 1000 = 3, and 2400 ms gives 2. Continuous play marks the source
        // seamless_play unless the page tag overrides it. Status -1 sends the full play-time log
        // with accumulated fullscreen time, other statuses the column log.
        if (entity != null && fullscreenEnterTime != 0 && fullscreenEnterTime + 500 < System.currentTimeMillis()) {
            long playTime = (System.currentTimeMillis() - fullscreenEnterTime + 500) / 1000;
            //来源与tab信息
            String from = entity.videoStatisticsEntity.source;
            String tab = entity.videoStatisticsEntity.preTab;
            if (entity.videoStatisticsEntity.isContinuas) {
                from = "seamless_play";
            }
            if (VideoPlaybackState.getInstance().isLastMatched()) {
                if (VideoPlaybackState.getInstance().getPageTag() != null) {
                    PageTag pageTag = VideoPlaybackState.getInstance().getPageTag();
                    if (pageTag.getPageEntry() != null) {
                        tab = pageTag.getPageEntry();
                    }
                    if (pageTag.getSource() != null) {
                        from = pageTag.getSource();
                    } else {
                        from = "auto";
                    }
                } else {
                    from = "auto";
                }
            }
            if (from == null) {
                from = "";
            }
            if (tab == null) {
                tab = "";
            }
            String onlyId = "";
            if (!TextUtils.isEmpty(entity.mFte.onlyId)) {
                onlyId = entity.mFte.onlyId;
            }
            String pos = "";
            if (!TextUtils.isEmpty(entity.mFte.pos)) {
                pos = entity.mFte.pos;
            }

            String fromVid = "";
            if (!TextUtils.isEmpty(entity.mFte.fromVid)) {
                fromVid = entity.mFte.fromVid;
            }

            String fromTab = entity.videoType;

            // Adds the open fullscreen stretch, if one is running, before sending; the total is
            // reset after either report.
            if (entity.status == -1) {
                //全屏播放时长替代统计
                if (entity.fullscreenStartPlayTime != 0) {
                    entity.fullscreenPlayTime += System.currentTimeMillis() - entity.fullscreenStartPlayTime;
                }
                //时间戳异常拦截
                if (entity.fullscreenPlayTime > 1600000000000L) {
                    entity.fullscreenPlayTime = 0L;
                }

                KPILog.sendPlayTimeLog(
                        entity.videoStatisticsEntity.tab, entity.contentTag, entity.url, entity.vid,
                        entity.appid, entity.author, entity.type,
                        PlayKpiReporter.getDefinitionName(playModeType),
                        from, entity.videoStatisticsEntity.ishand, tab,
                        entity.videoStatisticsEntity.preTag,
                        entity.duration, String.valueOf(playTime),
                        String.valueOf(entity.fullscreenPlayTime),
                        entity.videoStatisticsEntity.recType,
                        entity.videoDisplayTypeText,
                        entity.proTplName,
                        onlyId,
                        pos, fromVid,
                        entity.mFte.searchFrom,
                        entity.mFte.distingType,
                        entity.refreshTimeStampMs,
                        fromTab,
                        ClarityUtils.getClaritySize(entity, playModeType),
                        entity.videoStatisticsEntity.albumType,
                        AutoPlayHelper.isAutoPlay(),
                        entity.videoStatisticsEntity.isRecommend, entity.liveFrom, entity.videoStatisticsEntity, PlayerStateManager.getInstance().getFullScreenState(), entity.mFte.logExt);
            } else {
                KPILog.sendColumnPlayTimeLog(
                        entity.videoStatisticsEntity.tab, "pay_column", entity.url, entity.vid,
                        entity.appid, entity.author, entity.type,
                        PlayKpiReporter.getDefinitionName(playModeType),
                        from, entity.videoStatisticsEntity.ishand, tab,
                        entity.videoStatisticsEntity.preTag,
                        entity.duration, String.valueOf(playTime),
                        entity.videoStatisticsEntity.recType,
                        entity.videoDisplayTypeText,
                        entity.proTplName, onlyId, pos, fromVid,
                        entity.mFte.searchFrom,
                        entity.mFte.distingType,
                        entity.refreshTimeStampMs,
                        fromTab,
                        ClarityUtils.getClaritySize(entity, playModeType),
                        entity.videoStatisticsEntity.albumType,
                        "",
                        entity.payStatus,
                        AutoPlayHelper.isAutoPlay(),
                        entity.videoStatisticsEntity.isRecommend);
            }

            entity.fullscreenPlayTime = 0L;
            PlayTimeMonitor.reportSeek(entity.video_src, PlayKpiReporter.getDefinitionName(playModeType), playTime * 1000, entity);
        }
        // Ending the session whether or not anything was sent means a second call without
        // markFullscreenStart in between reports nothing.
        fullscreenEnterTime = 0;
    }

    private void markFullscreenStart() {
        // Opens a play-time session; fullscreen time accumulates from now only when
        // PlayerStateManager reports fullscreen state 1, otherwise the stamp is 0 and nothing is
        // added.
        fullscreenEnterTime = System.currentTimeMillis();
        if (mVideoEntity != null) {
            if (PlayerStateManager.getInstance().getFullScreenState() == 1) {
                mVideoEntity.fullscreenStartPlayTime = System.currentTimeMillis();
            } else {
                mVideoEntity.fullscreenStartPlayTime = 0;
            }
        }
    }

    public int getDurationForLog() {
        // Watched amount as currentProgress's share of the bar times the full duration;
        // markPlayCompletion has a worked case.
        int duration = getAllDuration();
        return (int) ((float) currentProgress / (float) getProgressBarMaxRange() * duration);
    }

    public String getDurationStrForLog() {
        return String.valueOf(getDurationForLog());
    }

    private int getAllDuration() {
        int duration;
        // Uses the raw entity duration without the multiplication by 1000 done in getDuration,
        // falling back to getDuration only when the string does not parse, null included.
        try {
            duration = Integer.valueOf(mVideoEntity.duration);
        } catch (NumberFormatException e) {
            duration = getDuration();
        }
        return duration;
    }

    /**
     * 网络状态变化监听
     */
    private void setConnectivityChangedReceiver(boolean isInForeground) {
        // Registers against the application context so the receiver does not depend on an
        // Activity; registration and unregistration failures are printed and ignored. In
        // picture-in-picture the next network delivery is told not to toast.
        if (isInForeground) {
            try {
                connectivityReceiver.register(Application.get());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (PictureInPictureUtils.isInPipMode(mContext)) {
                PictureInPictureUtils.skipNetworkToast = true;
            }
        } else {
            try {
                connectivityReceiver.unRegister();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Listens for connectivity changes while a video plays; networkListener hears every delivery,
     * connected or not.
     */
    private class ConnectivityReceiver extends BaseBroadcastReceiver {

        @Override
        public IntentFilter getIntentFilter() {
            return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            // When connected, the engine's mState becomes 1 on Wi-Fi or with save-flow on, else 2.
            // A non-Wi-Fi toast appears only while playing, when not suppressed for
            // picture-in-picture, and while the static NetStateHelper.netSignalLevel is below the
            // preference limit; it grows per toast, so with a limit of 2 and a count of 0 the
            // first two qualifying changes toast.
            boolean connected = NetworkMonitor.getInstance().isNetWorkConnected(Application.get());
            if (connected) {
                boolean showFlow = !isWifiConnected() && !SaveFlowManager.getInstance().getSaveFlowStatus(Application.get());
                HkVideoManager.getInstance().mState = !showFlow ? 1 : 2;
                if (!HkVideoPlayer.isWifiConnected() && !PictureInPictureUtils.skipNetworkToast && isPlaying()) {
                    if (NetStateHelper.netSignalLevel < Preference.getNotWifiTurnNum()) {
                        // The autoplay wording is used when autoplay is active and save-flow is
                        // on.
                        if (AutoPlayHelper.isAutoPlayActive() && SaveFlowManager.getInstance().getSaveFlowStatus(Application.get())) {
                            MToast.showFullScreenToastMessage(mContext, Preference.getNotWifiToastTextAutoPlay(), Toast.LENGTH_LONG);
                        } else {
                            MToast.showFullScreenToastMessage(mContext, Preference.getNotWifiToastText(), Toast.LENGTH_LONG);
                        }
                        NetStateHelper.netSignalLevel++;
                    }
                }
            }
            // The picture-in-picture suppression lasts one delivery.
            PictureInPictureUtils.skipNetworkToast = false;
            if (networkListener != null) {
                networkListener.onChange();
            }
        }

    }

    /**
     * 网络状态变化接口
     */
    public interface NetworkChangeListener {

        void onChange();
    }

    /***************************** 音量控制 **********************************/

    @Override
    public void setAdVideoMute(boolean muted, boolean applyGlobal) {
        HkVideoManager.getInstance().setVolumeMuted(muted, applyGlobal);
    }

    public static void setVideoMute4static(boolean muted) {
        HkVideoManager.getInstance().applyMute(muted);
    }

    public static void notifyGlobalMute(boolean muted) {

        // A listener that throws is printed and the loop goes on to the rest; cleared references
        // are skipped but stay in the list.
        if ( null != globalListeners ) {
            for ( WeakReference<PlayerSettings.PlayerSettingsListener> ref : globalListeners ) {
                try {
                    PlayerSettings.PlayerSettingsListener listener = ref.get();
                    if ( listener != null ) {
                        listener.onMuteChanged(muted);
                    }
                }
                catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*********************************** 尺寸控制 ******************************/

    @Override
    public int getScreenModel() {
        // Small-window mode (2) outranks fullscreen (1); otherwise 0.
        return isBackPlayMode() ? 2 : (isFullscreen() ? 1 : 0);
    }

    @Override
    public void setScreenModel(int model) {
        // Does nothing when already in the requested model. Model 1 opens the detail page from the
        // small window or shows the landscape UI; 2 leaves fullscreen first and then calls
        // onScreenModelTwo; 0 removes the small window or leaves fullscreen. Other values are
        // ignored.
        if (getScreenModel() == model) {
            return;
        }
        switch (model) {
            case 1:
                if (isBackPlayMode()) {
                    SmallWindowManager.openDetailPage(mContext);
                } else {
                    showLandscapeUi();
                }

                break;
            case 2:
                if (isFullscreen()) {
                    exitFullscreen();
                }
                onScreenModelTwo();
                break;
            case 0:
                if (isBackPlayMode()) {
                    SmallWindowManager.removeSmallWindowOnUi();
                } else {
                    if (isFullscreen()) {
                        exitFullscreen();
                    }
                }
                break;
        }

    }

    public abstract void showLandscapeUi();

    public abstract void hideSizeUi();

    public abstract void onScreenModelTwo();

    /**
     * 注册全局音量等回调
     */
    @Override
    public void addListener(PlayerSettings.PlayerSettingsListener l) {
        // The identity check keeps one entry per listener; resetAdState passes this player on each
        // prepare, so without it the list would grow every time.
        if ( l != null ) {
            for ( WeakReference<PlayerSettings.PlayerSettingsListener> wr : globalListeners) {
                if ( wr != null && wr.get() != null && wr.get() == l ) {
                    return;
                }
            }
            globalListeners.add(new WeakReference<PlayerSettings.PlayerSettingsListener>(l));
        }
    }

    /**
     * 解绑全局音量等回调
     */
    @Override
    public void removeListener(PlayerSettings.PlayerSettingsListener l) {
        // Breaks right after removal, so the for-each loop never advances over the changed list
        // and no ConcurrentModificationException arises.
        if ( l != null) {
            try {
                for ( WeakReference<PlayerSettings.PlayerSettingsListener> wr : globalListeners ) {
                    if ( wr != null && l == wr.get() ) {
                        globalListeners.remove(wr);
                        break;
                    }
                }
            }
            catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isWifiConnected() {

        return NetworkMonitor.getInstance().getNetType() == NetType.Wifi;
    }

    private void scheduleProgressSync() {
        // The blocking position read happens on a worker; only its result is posted back to
        // mHandler for drawing.
        ThreadManager.getInstance().run(() -> postProgressSync());
    }

    private void postProgressSync() {
        long positionTick = getCurrentPositionSync();
        mHandler.post(() -> applyPosition(positionTick));
    }

    private void applyPosition(long position) {
        // Draws the tick as the buffer value together with the read position, then asks for the
        // next tick 50 ms later; scheduleBufferingUpdate stops the loop once the tick reaches
        // bufferedPercent.
        updateProgress((int) (progressTick / 100.0f * getProgressBarMaxRange()), (int) position);
        scheduleBufferingUpdate(50);
    }

    @Override
    public void handleWeakMessage(Message msg) {
        // MSG_DELAY_PROGRESS steps the tick by one and syncs the position while it lags the
        // buffer: from 37 toward 40 that is three steps about 50 ms apart. MSG_DELAY_PLAY calls
        // onBufferStart(4) once per prepare, and only if the engine is already prepared.
        switch (msg.what) {
            case MSG_DELAY_PROGRESS:
                if (progressTick < bufferedPercent) {
                    progressTick++;
                    scheduleProgressSync();
                }
                break;
            case MSG_LOADING_LOG:
                VideoStatistics.sendLoadingLog(mVideoEntity, playModeType);
                break;
            case MSG_DELAY_PLAY:
                if (HkVideoManager.getInstance().isPrepared() && !startPlayPending) {
                    startPlayPending = true;
                    onBufferStart(4);
                }
                break;
        }
    }

    public boolean isAdVideo() {
        // The only ad accessor here that checks adController for null.
        return adController != null && adController.getVideoAd();
    }

    public boolean isAdControllerReady() {
        return adController.isAdActive();
    }

    public boolean isAdSerialPlayable() {
        return adController.isPlayOrPictureShowing();
    }

    public boolean isAdFlagA(String flag) {
        return adController.isVideoAdActiveFor(flag);
    }

    public boolean isAdFlagB(String flag) {
        return adController.isVideoAdPlayingFor(flag);
    }

    public boolean isAdFlagC() {
        return adController.isVideoAdPlaying();
    }

    public boolean isAdFlagD() {
        return adController.isPlayControllerPlaying();
    }

    public void setAttachAdSeriablePlayable(boolean applyAdSeriablePlayable) {
        adController.setAttachAdSeriablePlayable(applyAdSeriablePlayable);
    }

    public void resetAdController() {
        adController.resetAdControllers();
    }

    public void pauseAdController() {
        adController.cleanVideoAd();

    }

    public void resetAdState() {
        // Clears the pending serial switch, shows the content view, registers this player as a
        // settings listener and drops pending ads for the UI type; prepareVideo, onSerialStopped
        // and release2 all call it.
        adController.getAdAttachEntities();
        pendingSerialSwitch = false;
        setContentVisible(true);
        addListener(this);
        resetAdSerial();
    }

    private void resetAdSerial() {
        adController.clearPendingAdsForUiType();
    }

    public AdBaseModel getVideoAd2() {
        return adController.pollPendingAd();
    }

    @Override
    public void onSerialChanged(SerialPlayable playable) {

        // A null item means the chain has run out: the content is shown again and the next video
        // is chosen. Otherwise the external listener is told first, then the ad controller updates
        // the ad on show.
        if (playable == null) {
            setContentVisible(true);
            playNextOrShowCommend();
        } else {
            if (serialSwitchListener != null) {
                serialSwitchListener.onSerialChanged(playable);
            }
            adController.updateShowingAd(playable);
        }
    }

    public void setOnSerialSwitchListener(SerialSwitcher.SerialSwitchListener listener) {
        // The same listener is a no-op; a replaced listener is first told that the current serial
        // item stopped.
        if (serialSwitchListener == listener) {
            return;
        }
        SerialPlayable playable = getCurrentSerialAble();
        if (serialSwitchListener != null) {
            serialSwitchListener.onSerialStopped(playable);
        }
        this.serialSwitchListener = listener;
    }

    @Override
    public void onSerialStopped(SerialPlayable playable) {
        if (serialSwitchListener != null) {
            serialSwitchListener.onSerialStopped(playable);
        }
        resetAdState();
    }

    public View getView() {
        // Looked up once and cached; it stays null when the layout lacks hk_video_content, which
        // setContentVisible tolerates.
        if (contentView == null) {
            contentView = findViewById(R.id.hk_video_content);
        }
        return contentView;
    }

    public void setContentVisible(boolean b) {
        // INVISIBLE keeps the content's space in the layout; the ad view is hidden while content
        // is shown and unhidden while content is hidden.
        View view = getView();
        if (view != null) {
            view.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
        }
        adController.setAdViewHidden(!b);
    }

    private void setOnPositionUpdateListener(PositionUpdater.PositionListener positionUpdateListener) {
        this.positionUpdateListener = positionUpdateListener;
    }

    @Override
    public void startPlayback() {
        // Runs when the chain returns to this player. After an end handed to the chain, the next
        // video is chosen, and only while visible. Otherwise a default PositionListener forwarding
        // to updateAdPosition is kept, and the engine is resumed if prepared, not playing and not
        // in state 1 or 2.
        setContentVisible(true);
        if (pendingSerialSwitch) {
            pendingSerialSwitch = false;
            if (getVisibility() == VISIBLE) {
                playNextOrShowCommend();
            }
            return;
        }

        if (positionUpdateListener == null) {
            positionUpdateListener = new PositionUpdater.PositionListener() {
                @Override
                public void onProgressUpdate(long currentPosLong, long durationLong) {
                    updateAdPosition(durationLong, currentPosLong);
                }
            };
        }
        setOnPositionUpdateListener(positionUpdateListener);
        if (getGlobalPlayState() != 1 && getGlobalPlayState() != 2 && !isPlaying()
                && HkVideoManager.getInstance().isPrepared()) {
            resume();
        }
    }

    @Override
    public void pause2() {
        // Pausing as a serial item is left to the subclass.
        onSerialPause();
    }

    /** A serial item paused by pause2 plays on from where it stood. */
    @Override
    public void resume2() {
        resume();
    }

    @Override
    public void release2() {
        // Dropping the position listener makes the next startPlayback install a fresh one.
        setOnPositionUpdateListener(null);
        resetAdState();
    }

    @Override
    public boolean isPlayable() {
        return playable;
    }

    @Override
    public void setPlayable(boolean playable) {
        this.playable = playable;
    }

    @Override
    public void setOnSerialCompleteListener(SerialPlayable.SerialCompleteListener listener) {
        this.serialCompleteListener = listener;
    }

    public void setOnSerialClickListener(SerialPlayable.SerialFilter listener) {
        adController.setOnSerialClickListener(listener);
    }

    public int getVideoAdPlayingTime() {
        return adController.getVideoAdPlayingTime();
    }

    public AdVideoController getVideoAdSerialable() {
        return adController.getVideoAdSerialable();
    }

    public SerialPlayable getCurrentSerialAble() {
        // Falls back to this player when the chain is absent or has no current item.
        SerialPlayable playable = adController.getConrolerSerialSwitcher() == null ? null : adController.getConrolerSerialSwitcher().getCurrentSerialAble();
        return playable == null ? this : playable;
    }

    public String getSpeedType() {
        // Indices 1 to 3 choose the faster labels; 0 or any other value gives speed_play_x1.
        int resId = speedIndex == 1 ? R.string.speed_play_x1_25
                : speedIndex == 2 ? R.string.speed_play_x1_5
                : speedIndex == 3 ? R.string.speed_play_x2 : R.string.speed_play_x1;
        return getResources().getString(resId);
    }

    public void addOnVideoSizeChangedListener(VideoSizeListener sizeListener) {
        // Holds one listener, replacing any earlier one, and replays the stored size at once when
        // an entity is set, which is 0 by 0 before any size has been stored.
        this.sizeListener = sizeListener;
        if (this.sizeListener != null && mVideoEntity != null) {
            this.sizeListener.onVideoSizeChanged(mVideoWidth, mVideoHeight);
        }
    }

    public void removeOnVideoSizeChangedListener(VideoSizeListener sizeListener) {
        // Clears only if the given listener is the one held.
        if (this.sizeListener == sizeListener) {
            this.sizeListener = null;
        }
    }

    public void setOnVideoPlayingTimeChangedListener(PlayingTimeListener listener) {
        this.playingTimeListener = listener;
    }

    public void setOnVideoPreparedListener(PreparedListener listener) {
        this.preparedListener = listener;
    }

    /**
     * 设置网络变化监听
     */
    public void setOnNetworkChangeListener(NetworkChangeListener listener) {
        this.networkListener = listener;
    }

    /**
     * 设置错误回调监听
     */
    public void setOnVideoErrordListener(VideoErrorListener listener) {
        this.errorListener = listener;
    }

    public void setmOnAdVideoErrorListener(AdErrorListener listener) {
        adErrorListener = listener;
    }

    /**
     * 设置广告第一帧时展示按钮监听
     */
    public void setOnAdFirstFrameDisplayListener(AdFirstFrameListener listener) {
        adFirstFrameListener = listener;
    }

    public SerialSwitcher getConrolerSerialSwitcher() {
        return adController.getConrolerSerialSwitcher();
    }

    public AdVideoCallbacks getRealAdVideoViewManager() {
        return adController.getRealAdVideoViewManager();
    }

    public boolean getVideoAd() {
        return adController.getVideoAd();
    }

    public void setVideoAd(boolean videoAd) {
        adController.setVideoAd(videoAd);
    }

    public boolean getAdLoadNeed() {
        return adController.getAdLoadNeed();
    }

    public void setAdLoadNeed(boolean adLoadNeed) {
        adController.setAdLoadNeed(adLoadNeed);
    }

    public boolean getisShowingAd() {
        return adController.getisShowingAd();
    }

    @Override
    public int getUiType() {
        return mType;
    }

    @Override
    public boolean isFullscreen() {
        return isFullscreen;
    }

    @Override
    public boolean isFullscreenAllowed() {
        // Refused when already fullscreen, when no entity is set, or in small-window mode.
        return !isFullscreen && isFullscreenAllowedInternal();
    }

    /** A video that is set, outside the small window, may go fullscreen. */
    private boolean isFullscreenAllowedInternal() {
        return mVideoEntity != null && !isBackPlayMode();
    }

    @Override
    public boolean isPortraitFullscreen() {
        return isFullscreen && !landScreen;
    }

    @Override
    public int getCurrentPositionWhenPlaying() {
        // Refreshes mCurrentPosition as a side effect; the engine's long position is narrowed to
        // int.
        return mCurrentPosition = (int) HkVideoManager.getInstance().getCurrentPosition();
    }

    public long getCurrentPositionSync() {
        return HkVideoManager.getInstance().getCurrentPositionSync();
    }

    @Override
    public boolean getLandScreen() {
        return landScreen;
    }

    @Override
    public SerialSwitcher.SerialSwitchListener getOnSerialSwitchListener() {
        return serialSwitchListener;
    }

    @Override
    public View getVideoRootView() {
        return getRootView();
    }

    @Override
    public int getPlayerScreenModel() {
        return getScreenModel();
    }

    @Override
    public boolean isPortraitUi() {
        return isPortraitMode;
    }

    @Override
    public VideoEntity getCurrentVideoEntity() {
        return mVideoEntity;
    }

    public VideoAdController getAdController() {
        return adController;
    }

    public void setGlobalPlayState(int playerState) {
        // Writes the state shared by every player and this player's own copy together.
        PlayerStateManager.getInstance().setGlobalPlayState(playerState);
        setCurrentVideoPlayState(playerState);
    }

    public static int getGlobalPlayState() {
        return PlayerStateManager.getInstance().getGlobalPlayState();
    }

    public int getCurrentVideoPlayState() {
        return currentPlayState;
    }

    public void setCurrentVideoPlayState(int playerState) {
        this.currentPlayState = playerState;
    }

    public boolean isPlayStateOne() {
        // Reads this player's own state, not the global one, and is true for state 2.
        return getCurrentVideoPlayState() == 2;
    }

    public boolean isPlayStateFive() {
        return getCurrentVideoPlayState() == 5;
    }

    public void setmOwnerListViewHash(Integer mOwnerListViewHash) {
        this.ownerListViewHash = mOwnerListViewHash;
    }

    public void setTopicPage(boolean isTopicPage) {
        this.isTopicPage = isTopicPage;
    }

    public boolean isTextureReady() {
        // False until the view exists and its SurfaceTexture is available.
        return textureView != null && textureView.isAvailable();
    }

    public abstract void onVideoSizeApplied(int width, int height);

    public abstract void onSerialPause();

    public abstract void onPlayEnd();

    /**
     * Returning true makes prepareVideo stop for a non-ad video after tearing down any active ad.
     */
    public abstract boolean isPrepareBlocked();

    public abstract void onEntitySwitched(VideoEntity from, VideoEntity to);

    public abstract void prepareVideoPlayer();

    public abstract void onAdPrepare();

    @Override
    public void preload() {

    }

    /**
     * Called with 4 from MSG_DELAY_PLAY once per prepare, after the first frame.
     */
    public abstract void onBufferStart(int flag);

    /**
     * Gets the entity's hashCode, or 0, during a main-video prepare.
     */
    public abstract void onHashReady(int hash);

    @Override
    public PlayerSettings getPlayerSettings() {
        return this;
    }

    @Override
    public SerialPlayable getSerialAble() {
        return this;
    }

    public abstract void onPauseStateChanged(int state, boolean complete);

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * While true, surface destruction is declined, the prepared step pauses, and surface binding
     * passes it to the engine.
     */
    public abstract boolean isPlaying3();

    public abstract void setSpeedType(int speedIndex);

    /**
     * Receives the numeric states used across this class: 0 on entity switch and stop, 1 on
     * prepare, 2 once started, 3 and 4 around buffering, 6 at the end and 7 on error.
     */
    public abstract void setStateAndUi(int state);

    public abstract void setTextureViewRotation(int rotation);

    public abstract void setUiText(VideoEntity data);

    /**
     * Returning true ends onError early, skipping the final failure reports, the notifier stop,
     * errorListener and the purge.
     */
    public abstract boolean tryRetry();

    @Override
    public void stop2() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void detachPlayable() {

    }

    public interface AdFirstFrameListener {

        void onAdFirstFrame();
    }

    /**
     * Receives the ad player's error codes through the bridge set up in prepareVideo.
     */
    public interface AdErrorListener {

        void onError(int what, int extra);

        void onAdFinished();
    }

    /**
     * onError passes frameworkErr first and implErr second, whatever the parameter names say.
     */
    public interface VideoErrorListener {

        void onError(int extra, int error);
    }

    public interface PreparedListener {

        void onPrepared();
    }

    /**
     * Called from a ThreadManager worker, not from the UI thread.
     */
    public interface PlayingTimeListener {

        void onPlayingTimeChanged(int position, boolean updateFullScreen);
    }

    public interface VideoSizeListener {

        void onVideoSizeChanged(int width, int height);
    }

    public interface CompletionListener {

        void onCompletionHandled();
    }
}
