/*
 * Wraps one CyberPlayer behind a message-style command API and relays the player's callbacks to a
 * weakly held listener. Each command method builds a Message and hands it straight to
 * PlayerHandler.handleMessage, so the command runs synchronously on the caller's thread, while
 * most listener notifications are posted to the handler's Looper. Playback begins with a prepare
 * call that rewrites the URL and configures the player. Either onPrepared or a later surface
 * change then starts it, provided a valid surface exists or background play is active, and this
 * controller is the current player or auto-start was requested. State such as isPrepared,
 * pendingSeekPosition, the cached video size and the timing fields is shared between commands and
 * callbacks. A 15-second timeout posted at setup raises error -20000 unless onPrepared,
 * onCompletion, stop or release cancels it first.
 */
package com.baidu.haokan.app.hkvideoplayer.cyberplayer;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.baidu.cyberplayer.sdk.CyberPlayer;
import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerListener;
import com.baidu.haokan.app.hkvideoplayer.ClickRecord;
import com.baidu.haokan.app.hkvideoplayer.autoclarity.AutoClarityChecker;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;
import com.baidu.haokan.app.hkvideoplayer.factory.PlayerFactory;
import com.baidu.haokan.app.hkvideoplayer.pcdn.PcdnConfig;
import com.baidu.haokan.app.hkvideoplayer.report.PlayTimeMonitor;
import com.baidu.haokan.app.hkvideoplayer.cache.PrimaryVideoCache;
import com.baidu.haokan.app.hkvideoplayer.cache.SecondaryVideoCache;
import com.baidu.haokan.app.hkvideoplayer.newplayer.PlayKpiReporter;
import com.baidu.haokan.app.hkvideoplayer.utils.ping.PingReporter;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.hkvideoplayer.utils.DeviceModelChecks;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerKpiReporter;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoStatistics;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.turbonet.TurbonetPlugin;
import com.baidu.rm.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * setupPlayer registers this object as every one of these listeners on the player, so all player
 * events arrive through the overrides below.
 */
public class CyberPlayerController implements CyberPlayerManager.OnBufferingUpdateListener,
        CyberPlayerManager.OnCompletionListener,
        CyberPlayerManager.OnErrorListener,
        CyberPlayerManager.OnInfoListener,
        CyberPlayerManager.OnPreparedListener,
        CyberPlayerManager.OnSeekCompleteListener,
        CyberPlayerManager.OnVideoSizeChangedListener {

    /**
     * Command codes that PlayerHandler switches on; only their distinctness matters.
     */
    private static final int MSG_SETUP_PLAYER = 0;
    private static final int MSG_SHOW_DISPLAY = 1;
    private static final int MSG_RELEASE = 2;
    private static final int MSG_START = 3;
    private static final int MSG_PAUSE = 4;
    private static final int MSG_SEEK_TO = 5;
    private static final int MSG_SEEK_AND_PLAY = 6;
    private static final int MSG_STOP = 7;
    private static final int MSG_DESTROY = 8;
    private static final int MSG_MUTE = 9;
    private static final int MSG_RESET = 10;
    private static final int MSG_SPEED = 11;

    /**
     * Held weakly so the controller does not keep the listener alive; getListener yields null once
     * it is collected, cleared by setListener(null), or dropped after an error in onError.
     */
    public WeakReference<VideoPlayerListener> listenerRef;
    public CyberPlayer player;

    public Surface mSurface;
    public Handler handler;
    /**
     * Set true only by onPrepared and cleared by stop, reset, release and onCompletion;
     * isPrepared() additionally requires a non-null player.
     */
    public boolean isPrepared;

    public PlayerCallback callback;


    public VideoPlayInfo videoRequest;


    /**
     * Lets onPrepared and showDisplay start playback even when HkVideoManager does not consider
     * this the current player; prepareWithClarity passes false.
     */
    public boolean needAutoStart;
    /**
     * Starts as the globally selected clarity and is replaced by prepareWithOptions; it feeds the
     * definition names in timing reports and the onScreenModelChanged notifications.
     */
    public int clarity;
    public boolean muteDefault;
    public boolean isDestroyed;
    /**
     * Position to seek to right after playback starts in onPrepared or showDisplay; cleared by
     * prepareInternal and startIfPrepared, and filled by the reconnect runnable before it rebuilds
     * the player.
     */
    public long pendingSeekPosition;
    /**
     * Re-armed on every setup so that the first onVideoSizeChanged after prepareAsync is swallowed
     * and only later size reports reach the listener.
     */
    public boolean skipSizeCallback;
    /**
     * Last non-zero position seen when an error was reported; saveProgressAndRelease falls back to
     * it when the player reports 0, and start and requestRelease clear it.
     */
    public long lastPosition;
    /**
     * Together with the two cached dimensions, filled by onVideoSizeChanged once both computed
     * sides are non-zero and cleared by resetVideoSize before each new data source.
     */
    public boolean hasVideoSize;
    public int cachedVideoWidth;
    public int cachedVideoHeight;
    /**
     * -1 means completion statistics use videoRequest.clarity; recordClaritySwitchStart puts it
     * back to -1.
     */
    public int clarityOverride;
    public boolean hasPrepareCalled;
    /**
     * Posted 15 seconds after prepareAsync; if still pending it reports error -20000 through
     * onError, which releases the player and, for this code, also starts a ping report.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            onError(-20000, 0, null);
        }
    };
    public boolean isAspectAdjusted;
    public long prepareStartTime;
    public long bufferStartTime;
    public boolean isReconnecting;
    /**
     * Rebuilds playback for the same request: it saves the current position, stops, re-runs setup
     * with autoClarity set and reattaches the current surface, so onPrepared can seek back to
     * where playback was.
     */
    public Runnable mReconnectRunnable = new Runnable() {
        @Override
        public void run() {
            isReconnecting = false;

            // Does nothing unless this controller is still current and prepared, so a stale or
            // stopped controller cannot restart itself.
            if (!isCurrentPlayer() || !isPrepared) {
                return;
            }

            if (videoRequest == null || !isSurfaceValidOrBackground()) {
                onError(-20005, 0, null);
                return;
            }

            // Taken before stop(); once stopped, the position would no longer reflect what the
            // user was watching.
            pendingSeekPosition = getCurrentPosition();
            stop();

            Message msg = Message.obtain();
            videoRequest.autoClarity = true;
            msg.obj = videoRequest;
            // setupPlayer reuses the existing player (configurePlayer resets it) and the
            // setDisplay call then hands the surface back, because reset does not keep it.
            setupPlayer(msg);
            setDisplay(mSurface);
        }
    };

    /**
     * Shared by all instances and fetched lazily: while it is 0 each PCDN setup asks
     * TurbonetPlugin again, and only a positive handle enables the PCDN options.
     */
    public static long mTurbonetHandle;
    /**
     * When set, non-live videos take the PCDN branch whatever their play mode, and p2p is enabled
     * even if HkVideoManager reports no support.
     */
    public static boolean pcdnForced;

    public CyberPlayerController() {
        this(false);
    }

    /**
     * The Handler is created with the no-argument constructor, so it binds to the constructing
     * thread's Looper; every handler.post in this class runs there.
     */
    public CyberPlayerController(boolean muteDefault) {
        clarity = ClarityUtils.getSelectedClarity();
        isDestroyed = false;
        pendingSeekPosition = 0L;
        skipSizeCallback = true;
        lastPosition = 0L;
        hasVideoSize = false;
        cachedVideoWidth = 0;
        cachedVideoHeight = 0;
        clarityOverride = -1;

        this.muteDefault = muteDefault;
        handler = new PlayerHandler();

    }

    public VideoPlayerListener getListener() {
        if (listenerRef == null) {
            return null;
        }

        return listenerRef.get();
    }

    public void setListener(VideoPlayerListener listener) {
        if (listener == null) {
            this.listenerRef = null;
        } else {
            this.listenerRef = new WeakReference<>(listener);
        }
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * Does nothing for a null map; otherwise the map must hold an Integer under "clarity", which
     * also replaces this controller's clarity before delegating.
     */
    public void prepareWithOptions(Map<String, Object> request, boolean notify, float speed, int defaultClarity,
                                   String videoType, String source, int position, String extra, int showAutoclarity) {

        if (request != null) {
            clarity = (Integer) request.get("clarity");
            VideoLog.debug("autoclarity", "prepare : " + clarity);
            String urlOrId = String.valueOf(request.get("videoSrc"));
            prepareWithClarity(urlOrId, notify, speed, defaultClarity, clarity, videoType, source, position, extra, showAutoclarity);
        }
    }

    /**
     * Fixes needAutoStart to false, so playback only starts on its own when this controller is the
     * current player.
     */
    public void prepareWithClarity(String urlOrId, boolean notify, float speed,
                                   int defaultClarity, int clarity, String videoType, String source, int position, String extra, int showAutoclarity) {
        prepareInternal(urlOrId, notify, speed, defaultClarity, clarity, false, videoType, source, position, extra, showAutoclarity);
    }

    public void prepareInternal(String urlOrId, boolean notify, float speed,
                                int defaultClarity, int clarity, boolean needAutoStart, String videoType, String source, int position, String extra, int showAutoclarity) {
        VideoLog.debug(HkVideoManager.LOG_TAG, "prepare and videoType is : " + videoType);
        // A seek left over from the previous video is discarded before anything else, even if the
        // URL turns out to be empty.
        pendingSeekPosition = 0L;

        // An empty URL returns before hasPrepareCalled is set and before any player work, so no
        // setup, timeout or error callback follows.
        if (TextUtils.isEmpty(urlOrId)) {
            LogUtils.error("HkCyberPlayer", "not prepare empty url...");

            return;
        }

        hasPrepareCalled = true;

        // 非TV直播类型时把http链接换成https
        if (urlOrId.startsWith("http:") && !VideoTypeUtils.isTvLiveType(videoType)) {
            urlOrId = "https" + urlOrId.substring(4, urlOrId.length());
        }

        // Statistics parameters are added only for non-TV-live videos that carry a source; TV live
        // URLs stay untouched here.
        if (!VideoTypeUtils.isTvLiveType(videoType) && !TextUtils.isEmpty(source)) {
            urlOrId = VideoStatistics.appendDtParam(urlOrId, false);
            urlOrId = VideoStatistics.appendNetworkType(urlOrId, Application.get());
        }

        // Off Wi-Fi with the save-flow status on, the URL is rewritten by SaveFlowManager; off
        // Wi-Fi without it, only a log is sent. On Wi-Fi neither happens.
        if (!(NetworkMonitor.getInstance().isWifi(Application.get()))
                && SaveFlowManager.getInstance().getSaveFlowStatus(Application.get())) {
            urlOrId = SaveFlowManager.getInstance().changeSaveFlowUrl(Application.get(), urlOrId);
        } else if (!(NetworkMonitor.getInstance().isWifi(Application.get()))) {
            SaveFlowManager.sendHolycardTransformLog(Application.get(), false, urlOrId, SaveFlowManager.ERROR_NOT_HOLYCARD);
        }

        this.needAutoStart = needAutoStart;
        Message msg = Message.obtain();
        msg.what = MSG_SETUP_PLAYER;
        VideoPlayInfo videoRequest = new VideoPlayInfo(urlOrId, notify, speed, defaultClarity, clarity, needAutoStart, videoType, source, position);
        videoRequest.setAutoClarityUrls(extra);
        videoRequest.setDefaultClarity(showAutoclarity);
        msg.obj = videoRequest;
        // Called directly rather than sent, so setup runs on the caller's thread before this
        // method returns.
        handler.handleMessage(msg);
    }

    /**
     * Any exception during configuration or listener registration ends in onError(-20001), which
     * releases the player and notifies the listener.
     */
    private void setupPlayer(Message msg) {
        try {
            videoRequest = (VideoPlayInfo) msg.obj;
            configurePlayer(msg);
            player.setOnCompletionListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setScreenOnWhilePlaying(true);
            player.setOnPreparedListener(this);
            player.setOnSeekCompleteListener(this);
            player.setOnErrorListener(this);
            player.setOnInfoListener(this);
            player.setOnVideoSizeChangedListener(this);

            player.setScreenOnWhilePlaying(true);
            if ("video".equalsIgnoreCase(videoRequest.videoType)
                    || "minivideo".equalsIgnoreCase(videoRequest.videoType)) {
                player.setOption("is-feed-video", "1");
            }

            player.setOption("enable_filecache", "true");

            // Only the video type code is supplied here; source and previous type are sent as
            // empty strings.
            setStageInfo(videoRequest.videoType, "", "");
            // Setup order matters: the size-skip flag, mute state and timeout are armed right
            // after prepareAsync, and prepareStartTime is what onPrepared later subtracts to
            // report prepare time.
            player.prepareAsync();
            skipSizeCallback = true;
            // A controller built with muteDefault follows the global volume-mute state; otherwise
            // it follows the player-mute setting.
            setMute(muteDefault ? HkVideoManager.getInstance().isVolumeMuted()
                    : HkVideoManager.getInstance().isPlayerMute());
            startBufferingTimeout();

            prepareStartTime = System.currentTimeMillis();
            VideoLog.debug("time_monitor", "prepare start time init : " + prepareStartTime);
        } catch (Exception e) {
            e.printStackTrace();
            onError(-20001, 0, null);
            VideoLog.error(HkVideoManager.LOG_TAG, "HKCyberPlayer error : " + e.toString());
        }
    }

    /**
     * Creates the player on first use; later setups reset the existing instance, which clears
     * isPrepared and posts onReset to the callback.
     */
    private void configurePlayer(Message msg) {
        if (player == null) {
            player = PlayerFactory.createPlayer();
        } else {
            reset();
        }

        resetVideoSize();
        try {
            // A failure anywhere in this block reports onError(-20002), which releases and nulls
            // the player.
            player.setLooping(((VideoPlayInfo) msg.obj).isLooping());

            // Speed is applied only for positive values other than 1.0; 0 or negative values leave
            // the player's default speed.
            if (((VideoPlayInfo) msg.obj).getSpeed() != 1.0f && ((VideoPlayInfo) msg.obj).getSpeed() > 0) {
                player.setSpeed(((VideoPlayInfo) msg.obj).getSpeed());
            }

            int clarity = ((VideoPlayInfo) msg.obj).getClarity();
            int maxCacheMb;

            if (clarity == 0) {
                maxCacheMb = HkVideoManager.getInstance().sMaxCacheSdMb;
            } else if (clarity == 1) {
                maxCacheMb = HkVideoManager.getInstance().sMaxCacheHdMb;
            } else if (clarity == 2) {
                maxCacheMb = HkVideoManager.getInstance().sMaxCacheScMb;
            } else {
                maxCacheMb = HkVideoManager.getInstance().sMaxCacheSdMb;
            }

            boolean isLiveMode;
            // Live mode comes from either the global live flag or a TV-live video type, and it
            // disables the PCDN branch and the pe URL parameter below.
            if (HkVideoManager.getInstance().isLive()
                    || VideoTypeUtils.isTvLiveType(((VideoPlayInfo) msg.obj).videoType)) {
                isLiveMode = true;
            } else {
                isLiveMode = false;
            }
            player.setOption("is_live_video", isLiveMode ? "true" : "0");

            boolean isUseMax = PcdnConfig.isUseMaxFileSize();
            int min = PcdnConfig.getMinFileSize();
            int max = PcdnConfig.getMaxFileSize();
            int bps = ((VideoPlayInfo) msg.obj).getBps();

            // Sizes are seconds of video converted to bytes: with bps 800, bytePerSecond is
            // 800*1024/8 = 102400, so min 5 gives 512000; max 300 gives 30720000, which exceeds
            // 20971520 and is capped to it. Nothing is set unless all three values are positive
            // and min < max.
            if (isUseMax && bps > 0 && min > 0 && max > 0 && min < max) {
                int bytePerSecond = bps * 1024 / 8;
                player.setOption("file-min-size", min * bytePerSecond);
                int fileSize = max * bytePerSecond;
                player.setOption("file-max-size", fileSize > 20971520 ? 20971520L : fileSize);
            }

            String urlOrId = ((VideoPlayInfo) msg.obj).getUrl();
            // The play mode is looked up from the final URL, and a missing turbonet handle below
            // can downgrade it to the default mode before it is written into the URL.
            int playMode = HkVideoManager.getPlayModeForUrl(urlOrId);
            ((VideoPlayInfo) msg.obj).setSelectedClarity(playMode);

            // PCDN options are applied only for non-live videos that are whitelisted or forced,
            // and only once a positive network handle exists.
            if (!isLiveMode && (HkVideoManager.PLAY_MODE_WHITELIST == playMode || pcdnForced)) {
                if (mTurbonetHandle == 0) {
                    mTurbonetHandle = TurbonetPlugin.getTurbonetHandle();
                }

                if (mTurbonetHandle > 0) {
                    player.setOption("pcdn-enable", "1");
                    player.setOption("pcdn-type", "1");

                    if (HkVideoManager.isPlayerSupported() || pcdnForced) {
                        player.setOption("p2p-enable", "1");
                    } else {
                        player.setOption("p2p-enable", "0");
                    }

                    player.setOption("pcdn-nethandle", String.valueOf(mTurbonetHandle));
                } else {
                    // Without a usable handle the URL is tagged with the default play mode instead
                    // of the whitelist mode.
                    playMode = HkVideoManager.PLAY_MODE_DEFAULT;
                }
            }

            // 开启 VPP 画质增强参数
            if (Preference.isQualcommVideoEnhanceOn() && player.getDecodeMode() == 2
                    && CommonUtil.isSupportVpp()) {
                player.setOption("vpp", 1L);
                player.setOption("global", 1L);

                player.setOption("vendor-qti-ext-vpp-mode", 1L);

                player.setOption("cade", 0L);
                player.setOption("qbr", 0L);
                player.setOption("cnr", 0L);
                player.setOption("aie", 1L);
                player.setOption("vendor-qti-ext-vpp-aie-mode", 1L);

                player.setOption("aie-hue", 0L);
                player.setOption("vendor-qti-ext-vpp-aie-cade-level", 0L);
                player.setOption("aie-ltm", 0L);

                player.setOption("vendor-qti-ext-vpp-aie-ltm-sat-gain", 75L);
                player.setOption("vendor-qti-ext-vpp-aie-ltm-sat-offset", 65L);
                player.setOption("vendor-qti-ext-vpp-aie-ltm-ace-str", 0L);
                player.setOption("vendor-qti-ext-vpp-aie-ltm-ace-brightness-high", 35L);
                player.setOption("vendor-qti-ext-vpp-aie-ltm-ace-brightness-low", -14L);
                player.setOption("frc", 0L);
            }

            // 后台播放或机型检查满足时，硬解不依赖 surface
            if (BackgroundPlayManager.getInstance().isActive() || DeviceModelChecks.isSixteenthPlusSupported()) {
                player.setOption("mediacodec-need-surface", "0");
            }

            // Local content and file URIs go to the player as a Uri with the application context;
            // network URLs are handled below.
            if (!TextUtils.isEmpty(urlOrId) && (urlOrId.startsWith("content://") || urlOrId.startsWith("file://"))) {
                player.setDataSource(Application.get().getApplicationContext(), Uri.parse(urlOrId));
            } else {
                if (!isLiveMode) {
                    urlOrId = VideoStatistics.appendPeParam(urlOrId, playMode); // 非直播时追加播放方式参数
                }

                // m3u8 地址通过 Uri 设置数据源
                if (urlOrId.indexOf(".m3u8") == -1) {
                    player.setDataSource(urlOrId);
                    VideoLog.error("autoclarity", urlOrId);
                } else {
                    player.setDataSource(Application.get().getApplicationContext(), Uri.parse(urlOrId), null);
                }
            }

            // An empty URL still reaches the data source call above; this only reports it, with
            // the current stack trace, for the video id.
            if (TextUtils.isEmpty(urlOrId)) {
                PlayerKpiReporter.reportPlayerError(false, ((VideoPlayInfo) msg.obj).getVid(), CommonUtil.getHereStackTrace("play empty url\n"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(-20002, 0, 0);
        }
    }

    /**
     * Clears any pending seek, then starts only when the player is prepared and a valid surface or
     * background play is available; otherwise the call has no effect.
     */
    public void startIfPrepared() {
        // 如果之前seek过，那么重置
        pendingSeekPosition = 0;

        if (isPrepared() && isSurfaceValidOrBackground()) {
            start();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getListener() != null) {
                        getListener().onScreenModelChanged(clarity);
                    }
                }
            });
        }
    }

    /**
     * True when a valid surface is attached or background play is active, so audio-only background
     * playback can start without any surface.
     */
    private boolean isSurfaceValidOrBackground() {
        VideoLog.debug(HkVideoManager.LOG_TAG, "isSurfaceValidOrBackPlay " + (mSurface == null) + "...surface isvalid : "
                + (mSurface == null ? "null" : mSurface.isValid()) + "， isInBackPlayMode=" + BackgroundPlayManager.getInstance().isActive());

        return (mSurface != null && mSurface.isValid()) || BackgroundPlayManager.getInstance().isActive();
    }

    public void resetPlayer() {
        Message msg = new Message();
        msg.what = MSG_RESET;
        handler.handleMessage(msg);
    }

    public void destroyPlayer() {
        Message msg = new Message();
        msg.what = MSG_DESTROY;
        handler.handleMessage(msg);
    }

    /**
     * Stops rather than releases, so the player instance stays allocated; lastPosition is cleared
     * after stopping so a later save does not reuse an old value.
     */
    private void requestRelease() {
        Message msg = Message.obtain();
        msg.what = MSG_STOP;
        handler.handleMessage(msg);
        lastPosition = 0L;
    }

    /**
     * Reports progress to the listener before stopping, because stop clears isPrepared and the
     * player may then report position 0.
     */
    public void saveProgressAndRelease() {
        // 通知当前播放位置后停止播放
        if (getListener() != null) {
            long progress = getCurrentPosition();

            // 当前位置为0时取之前保存的位置
            if (progress == 0 && lastPosition > 0) {
                progress = lastPosition;
            }

            getListener().onProgress(progress);
        }

        requestRelease();
    }

    public void setDisplay(Surface surface) {
        sendDisplay(surface, false);
    }

    /**
     * arg1 becomes 1 only when a pause is requested and background play is inactive; in background
     * play the video keeps playing after the surface arrives.
     */
    public void sendDisplay(Surface surface, boolean pause) {
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_DISPLAY;
        msg.obj = surface;
        msg.arg1 = pause ? (BackgroundPlayManager.getInstance().isActive() ? 0 : 1) : 0;
        handler.handleMessage(msg);
    }

    /**
     * Swaps the surface and may start a prepared player; the surface is stored even without a
     * player so onPrepared can attach it later.
     */
    private void showDisplay(Message msg) {
        Surface surf = (Surface) msg.obj;
        // Compared by identity, so passing the same surface again does not trigger another start.
        boolean surfChanged = mSurface != surf;

        mSurface = surf;

        if (player != null) {
            player.setSurface(mSurface);

            VideoLog.error(HkVideoManager.LOG_TAG, "HkCyberPlayer showDisplay and set surface view : " + (mSurface == null));

            if (mSurface != null) {
                // 当前播放器或需要自动开始、surface 已变化且已准备好时开始播放
                if ((isCurrentPlayer() || isNeedAutoStart()) && surfChanged && isPrepared()) {
                    // A positive position means playback already began, so the method returns
                    // without starting again and without posting the video size.
                    if (player.getCurrentPosition() > 0) {
                        VideoLog.error(HkVideoManager.LOG_TAG, "HKCyberPlayer showDisplay before start" +
                                "get position > 0 : " + player.getCurrentPosition());

                        return;
                    }

                    VideoLog.error(HkVideoManager.LOG_TAG, "HKCyberPlayer show display and mediaplayer start"
                            + (videoRequest == null ? "null" : videoRequest.getUrl()));

                    reportClickTime();
                    player.start();
                    recordStartStatistics();

                    // The pending seek is applied after start, because seekInternal does nothing
                    // unless the player is prepared.
                    if (pendingSeekPosition > 0) {
                        seekInternal(pendingSeekPosition);
                        pendingSeekPosition = 0L;
                    }

                    // With arg1 1 the player starts and pauses at once, which shows the first
                    // frame without continuing playback.
                    if (msg.arg1 == 1) {
                        player.pause();
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getListener() != null) {
                                    getListener().onScreenModelChanged(clarity);
                                }
                            }
                        });
                    }
                }

                // Runs for any non-null surface when the branch above did not return early, so the
                // listener receives the size again for the new surface.
                postVideoSizeIfCurrent();
            }
        }
    }

    /**
     * Posts the size only when this is the current player, and the posted check skips it while
     * either dimension is still 0.
     */
    private void postVideoSizeIfCurrent() {
        if (isCurrentPlayer()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getListener() != null && getVideoWidth() != 0 && getVideoHeight() != 0) {
                        getListener().onVideoSizeChanged(getVideoWidth(), getVideoHeight());
                    }
                }
            });
        }
    }

    public void start() {
        lastPosition = 0L;
        Message msg = Message.obtain();
        msg.what = MSG_START;
        handler.handleMessage(msg);
    }

    /**
     * Completion statistics and player.stop happen only while playing; isPrepared and the timing
     * fields are cleared either way.
     */
    private void stop() {
        cancelTimeout();
        isPrepared = false;

        if (isPlaying()) {
            reportCompletionStats();
            player.stop();
        }
        prepareStartTime = 0;
        bufferStartTime = 0;
    }

    /**
     * Leaves the player allocated; the onReset callback is posted, so it runs after this call and
     * after the rest of the setup that triggered it.
     */
    private void reset() {
        isPrepared = false;

        if (player != null) {
            player.reset();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onReset(CyberPlayerController.this);
                }
            }
        });
    }

    /**
     * Any Throwable from the player is logged and treated as not playing, so callers get false
     * instead of an exception.
     */
    public boolean isPlaying() {
        boolean isIjkException = false;
        try {
            isIjkException = player != null && player.isPlaying();
        } catch (Throwable e) {
            LogUtils.warn("HkCyberPlayer", "ijk exception：" + e.getMessage());
        }

        return isIjkException;
    }

    /**
     * Stops, frees and nulls the player, after which isPrepared() and getDuration report not
     * prepared and 0.
     */
    private void release() {
        cancelTimeout();
        isPrepared = false;

        if (player != null) {
            stop();
            player.release();
            player = null;
        }
        prepareStartTime = 0;
        bufferStartTime = 0;
    }

    /**
     * isDestroyed is set on the handler's Looper after this returns, so it reads false right after
     * a synchronous destroy call.
     */
    private void destroy() {
        release();

        handler.post(new Runnable() {
            @Override
            public void run() {
                isDestroyed = true;
            }
        });

        VideoLog.error(HkVideoManager.LOG_TAG, "player destroy : " + toString());
    }

    /**
     * The flag is only forwarded to the listener's onPlayingChanged, synchronously and after the
     * pause has run.
     */
    public void pauseWithCallback(boolean callback) {
        Message msg = Message.obtain();
        msg.what = MSG_PAUSE;
        handler.handleMessage(msg);

        if (getListener() != null) {
            getListener().onPlayingChanged(callback);
        }
    }

    /**
     * Seeks (if a Long position is given and it is not negative) and then starts, and notifies the
     * listener's onVideoPause synchronously.
     */
    public void seekAndNotify(long time) {
        Message msg = Message.obtain();
        msg.what = MSG_SEEK_AND_PLAY;
        msg.obj = time;
        handler.handleMessage(msg);

        if (getListener() != null) {
            getListener().onVideoPause();
        }
    }

    /**
     * The seek is dropped when the player is not prepared, since seekInternal checks that first.
     */
    public void seekTo(long time) {
        Message msg = Message.obtain();
        msg.what = MSG_SEEK_TO;
        msg.obj = time;
        handler.handleMessage(msg);
    }

    public void requestMute(boolean mute) {
        Message msg = Message.obtain();
        msg.what = MSG_MUTE;
        msg.obj = mute;
        handler.handleMessage(msg);
    }

    /**
     * Mute sets both channels to 0 and unmute sets both to full volume 1; nothing happens without
     * a player.
     */
    private void setMute(boolean mute) {
        if (player != null) {
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    /**
     * Sends the click time before start so the player receives it with this start;
     * IllegalStateException from start is logged and ignored.
     */
    private void startMediaPlayer() {
        if (player == null) {
            return;
        }

        try {
            reportClickTime();
            player.start();

            VideoLog.error(HkVideoManager.LOG_TAG, "HkCyberPlayer start media player " + toString());

            recordStartStatistics();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            VideoLog.error(HkVideoManager.LOG_TAG, "HkCyberPlayer start media player exception : " + e.toString());
        }
    }

    /**
     * Stamps both video caches with the current time for this vid; stop and completion later
     * subtract these stamps to report play durations.
     */
    private void recordStartStatistics() {
        if (videoRequest != null) {
            SecondaryVideoCache.getInstance().update(videoRequest.getVid(), System.currentTimeMillis());
        }

        recordClaritySwitchStart();
    }

    private void recordClaritySwitchStart() {
        if (videoRequest != null) {
            clarityOverride = -1;
            PrimaryVideoCache.getInstance().update(videoRequest.getVid(), System.currentTimeMillis());
        }
    }

    /**
     * Uses the URL as key when the vid is empty; the click record is cleared after sending, so one
     * click is reported once.
     */
    private void reportClickTime() {
        if (videoRequest == null)
            return;

        String vid = videoRequest.getVid();

        if (TextUtils.isEmpty(vid)) {
            vid = videoRequest.getUrl();
        }

        // 上报用户点击时间
        if (player != null && ClickRecord.getInstance().isClicked(vid)) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "20513");
            map.put("click_time", String.valueOf(ClickRecord.getInstance().getClickTime()));
            player.setExternalInfo("statistics_info", map);
            VideoLog.error(HkVideoManager.LOG_TAG, "set user click time : " + ClickRecord.getInstance().getClickTime());

            ClickRecord.getInstance().clear();
        }
    }

    /**
     * Ignored without a prepared player; errors from seekTo are logged and swallowed.
     */
    private void seekInternal(long time) {
        if (player == null || !isPrepared()) {
            return;
        }

        try {
            player.seekTo(time);
        } catch (Throwable e) {
            LogUtils.warn("HkCyberPlayer", e.getMessage());
        }
    }

    /**
     * Removing first guarantees only one pending timeout: a second setup restarts the 15000 ms
     * window instead of adding another.
     */
    private void startBufferingTimeout() {
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 15 * 1000L);
    }

    private void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    private void cancelReconnect() {
    }

    private void logReconnect() {
        VideoLog.error(HkVideoManager.LOG_TAG, "start reconnect and return : " + isPlaying());
    }

    private boolean isNeedAutoStart() {

        return needAutoStart;
    }

    public int getCurrentClarity() {

        return clarity;
    }

    /**
     * Returns 0 while no player exists, otherwise the same value as getCurrentPosition.
     */
    public long getCurrentPositionWithSeekTo() {
        if (player == null) {
            return 0;
        }

        return getCurrentPosition();
    }

    /**
     * Identity is checked through hashCode, which HkVideoManager compares against the controller
     * it treats as current.
     */
    public boolean isCurrentPlayer() {

        return HkVideoManager.getInstance().isCurrentPlayer(hashCode());
    }

    /**
     * Returns 0 both when there is no player and when the player throws.
     */
    public long getCurrentPosition() {
        if (player != null) {
            try {

                return player.getCurrentPosition();
            } catch (Throwable e) {
                e.printStackTrace();

                return 0;
            }
        }

        return 0;
    }

    public long getCurrentPositionSync() {
        if (player != null) {
            try {

                return player.getCurrentPositionSync();
            } catch (Throwable e) {
                e.printStackTrace();

                return 0;
            }
        }

        return 0;
    }

    /**
     * 0 until prepared, so callers cannot read a duration from a player that has not finished
     * preparing.
     */
    public long getDuration() {
        return isPrepared() ? player.getDuration() : 0;
    }

    public void setSpeed(float speed) {
        Message msg = Message.obtain();
        msg.what = MSG_SPEED;
        msg.obj = speed;
        handler.handleMessage(msg);
    }

    /**
     * Returns 0 until onVideoSizeChanged has stored a non-zero size; after that it prefers the
     * adjusted cached value and falls back to the player's value only if the cache is 0.
     */
    public int getVideoWidth() {
        if (player != null && hasVideoSize) {
            if (cachedVideoWidth != 0) {
                return cachedVideoWidth;
            }

            return player.getVideoWidth();
        }

        return 0;
    }

    public int getVideoHeight() {
        if (player != null && hasVideoSize) {
            if (cachedVideoHeight != 0) {
                return cachedVideoHeight;
            }

            return player.getVideoHeight();
        }

        return 0;
    }

    public boolean isPrepared() {

        return player != null && isPrepared;
    }

    public boolean isCoreLoaded() {

        return CyberPlayerManager.isCoreLoaded(3);

    }



    /**
     * Sends the video type code, source and previous type to the player as stage info; it does
     * nothing before the player exists.
     */
    public void setStageInfo(String videoType, String source, String prevType) {
        if (player == null) {
            return;
        }

        String type = VideoStatistics.getVideoTypeCode(videoType);
        VideoLog.error(HkVideoManager.LOG_TAG, "set type : " + videoType);
        Map<String, String> map = new HashMap<>();
        map.put("stage_type", type);
        map.put("stage_source", source);
        map.put("stage_title", prevType);
        player.setExternalInfo("stage_info", map);
    }

    @Override
    public void onBufferingUpdate(final int percent) {
        if (isReconnecting) {
            cancelReconnect();
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getListener() != null) {
                    getListener().onBufferingUpdate(percent);
                }
            }
        });
    }

    /**
     * Completion clears isPrepared and the timeout, notifies the listener's onVideoStart on the
     * handler's Looper, then reports timing statistics.
     */
    @Override
    public void onCompletion() {
        isPrepared = false;
        cancelTimeout();

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getListener() != null) {
                    getListener().onVideoStart();
                }
            }
        });

        reportCompletionStats();
    }

    /**
     * Duration is the time since the start stamp: stamped at 10000 ms and completed at 25000 ms
     * gives 15000 ms. Each cache is cleared after its report so it is counted once.
     */
    private void reportCompletionStats() {
        if (videoRequest != null) {
            if (SecondaryVideoCache.getInstance().matches(videoRequest.getVid())) {
                long duration = System.currentTimeMillis() - SecondaryVideoCache.getInstance().getLastUpdateTime();
                PlayTimeMonitor.reportDuration(videoRequest.url, PlayKpiReporter.getDefinitionName(videoRequest.clarity), duration, null);
                SecondaryVideoCache.getInstance().clear();
            }

            // An override other than -1 replaces the request clarity for the buffer report.
            int clarity = clarityOverride == -1 ? videoRequest.clarity : clarityOverride;
            reportPlayStats(clarity);
        }
    }

    private void reportPlayStats(int clarity) {
        if (videoRequest != null && PrimaryVideoCache.getInstance().matches(videoRequest.getVid())) {
            long duration = System.currentTimeMillis() - PrimaryVideoCache.getInstance().getLastUpdateTime();
            PlayTimeMonitor.reportBuffer(videoRequest.url, PlayKpiReporter.getDefinitionName(clarity), duration, null);
            PrimaryVideoCache.getInstance().clear();
        }
    }

    /**
     * The position is read before release because release nulls the player, after which
     * getCurrentPosition would give 0.
     */
    @Override
    public boolean onError(final int what, final int extra, Object arg) {
        final long currentPosition = getCurrentPosition();
        release();

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getListener() != null) {
                    if (currentPosition > 0) {
                        lastPosition = currentPosition;
                    }

                    getListener().onError(what, extra);
                    // The listener is detached after its first error report, so later callbacks
                    // from this controller no longer reach it.
                    setListener(null);
                }
            }
        });

        // 检验网络状态
        if (what == -20000 && videoRequest != null) {
            // The report carries the play mode (pcdn or not) of the url.
            String pingUrl = videoRequest.getUrl();
            PingReporter.getInstance().pingAndReport(videoRequest.getVid(), pingUrl,
                    android.text.TextUtils.isEmpty(pingUrl) ? HkVideoManager.PLAY_MODE_INVALID : HkVideoManager.getPlayModeForUrl(pingUrl));

        }

        // Returning false hands the error back to the player as not handled by this listener.
        return false;
    }

    @Override
    public boolean onInfo(final int what, final int extra, Object arg) {
        // The code logs this code as the first frame; the listener is told synchronously and the
        // player's decode mode is stored globally.
        if (what == 904) {
            VideoLog.error(HkVideoManager.LOG_TAG, "first frame display");

            if (getListener() != null) {
                getListener().onVideoStateChanged(what, extra, false);
            }

            if (player != null) {
                HkVideoManager.getInstance().setDecodeMode(player.getDecodeMode());
            }
        }

        // Every info code, including the ones handled here, is forwarded to the listener on the
        // handler's Looper.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getListener() != null) {
                    getListener().onPlayStateChanged(what, extra, false);
                }
            }
        });

        // Buffering stall time is measured between these two codes: start at 40000 ms and end at
        // 41500 ms reports 1500 ms. An end without a recorded start reports nothing.
        if (what == 701) {
            VideoLog.error(HkVideoManager.LOG_TAG, "buffering start");

            logReconnect();

            bufferStartTime = System.currentTimeMillis();
            VideoLog.debug("time_monitor", "buffer start time init : " + bufferStartTime);
        } else if (what == 702) {
            VideoLog.error(HkVideoManager.LOG_TAG, "buffering end");
            cancelReconnect();

            if (bufferStartTime > 0) {
                long duration = System.currentTimeMillis() - bufferStartTime;

                if (videoRequest != null) {
                    PlayTimeMonitor.reportSmooth(videoRequest.url, PlayKpiReporter.getDefinitionName(clarity), duration, null);
                }
                bufferStartTime = 0;
                VideoLog.debug("time_monitor", "buffer start time end : " + bufferStartTime);
            }
        }

        return false;
    }

    /**
     * Marks the player prepared and cancels the timeout before anything else, so a slow start
     * below cannot trip error -20000.
     */
    @Override
    public void onPrepared() {
        isPrepared = true;

        cancelTimeout();

        // Reattaches a surface that may have arrived before the player existed or before
        // preparation finished.
        if (mSurface != null) {
            player.setSurface(mSurface);
        }

        VideoLog.error(HkVideoManager.LOG_TAG, "HKCyberPlayer on prepared and surface is null: " +
                (mSurface == null) + "...surface isvalid : " + (mSurface == null ? "null" : mSurface.isValid()));

        // Auto-clarity flags are applied only for the "video" type when the checker supports the
        // request; a default clarity of 9 turns the auto display on.
        if (videoRequest != null && "video".equalsIgnoreCase(videoRequest.videoType)
                && AutoClarityChecker.isSupported(videoRequest)) {
            setPlaybackFlags(videoRequest.getAutoClarityUrls(), videoRequest.getDefaultClarity() == 9);
        }

        if (isSurfaceValidOrBackground()) {
            VideoLog.error(HkVideoManager.LOG_TAG, "player complete isCurrentPlayer : " + isCurrentPlayer() + "isNeedAutoStart" + isNeedAutoStart());
            // Playback starts only for the current player or an auto-start request; otherwise the
            // player stays prepared until startIfPrepared or showDisplay starts it.
            if (isCurrentPlayer() || isNeedAutoStart()) {
                reportClickTime();

                if (player != null) {
                    recordStartStatistics();
                    player.start();
                }

                // The seek is applied after starting, for example restoring the position the
                // reconnect runnable saved.
                if (pendingSeekPosition > 0) {
                    seekInternal(pendingSeekPosition);
                    pendingSeekPosition = 0L;
                }

                VideoLog.error(HkVideoManager.LOG_TAG, "on prepared complete and really start play " + toString());
            }

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getListener() != null) {
                        getListener().onScreenModelChanged(clarity);
                    }
                }
            });
        }

        // Prepare time is measured from setupPlayer; pause, stop and release zero the start time,
        // so preparation interrupted by them is not reported.
        if (prepareStartTime > 0) {
            long duration = System.currentTimeMillis() - prepareStartTime;

            if (videoRequest != null) {
                PlayTimeMonitor.reportPrepare(videoRequest.url, PlayKpiReporter.getDefinitionName(clarity), duration, null);
            }

            prepareStartTime = 0;
            VideoLog.debug("time_monitor", "prepare start time end : " + prepareStartTime);
        }

        VideoLog.error(HkVideoManager.LOG_TAG, "on prepared complete: " + toString());
    }

    @Override
    public void onSeekComplete() {
        VideoLog.error(HkVideoManager.LOG_TAG, "on seek complete");
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getListener() != null) {
                    getListener().onSeekComplete();
                }
            }
        });
    }

    /**
     * The reported dimensions come from the player getters; the parameters are used only for the
     * sample aspect ratio and the log.
     */
    @Override
    public void onVideoSizeChanged(final int width, int height, int sarNum, int sarDen) {
        VideoLog.debug(HkVideoManager.LOG_TAG, "onVideoSizeChanged width=" + width + ", height="
                + height + ", sarNum=" + sarNum + ", sarDen=" + sarDen);
        if (skipSizeCallback) {
            skipSizeCallback = false;
            return;
        }

        int finalWidth = player.getVideoWidth();
        int finalHeight = player.getVideoHeight();
        isAspectAdjusted = false;

        // Width is scaled by the sample aspect ratio: 720 wide with sarNum 4 and sarDen 3 gives
        // 720 / 0.75 = 960.
        if (sarNum != 0 && sarDen != 0) {
            finalWidth = (int) (finalWidth / ((float) sarDen / sarNum));
        } else if ((sarNum > 0 || sarDen > 0) && !HkVideoManager.getInstance().isLive() && finalWidth / (float) finalHeight == 4f / 3f) {
            finalHeight = (int) (finalWidth / (16f / 9f));
            isAspectAdjusted = true;
        }

        if (finalHeight != 0 && finalWidth != 0) {
            hasVideoSize = true;
            cachedVideoHeight = finalHeight;
            cachedVideoWidth = finalWidth;
        }

        // The manager is told even when a side is 0, while the cache and the listener are only
        // updated for non-zero sizes.
        HkVideoManager.getInstance().onVideoSizeChanged(finalWidth, finalHeight);

        if (finalWidth != 0 && finalHeight != 0) {
            final int videoWidth = finalWidth;
            final int videoHeight = finalHeight;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getListener() != null) {
                        getListener().onVideoSizeChanged(videoWidth, videoHeight);
                    }
                }
            });
        }
    }

    /**
     * Clears the cached size before each new data source so the previous video's dimensions are
     * not reported for the next one.
     */
    private void resetVideoSize() {
        hasVideoSize = false;
        cachedVideoHeight = 0;
        cachedVideoWidth = 0;
    }

    /**
     * 按消息类型执行播放器操作
     */
    public class PlayerHandler extends Handler {
        /**
         * Reached through direct calls as well as normal dispatch, so each case runs on whichever
         * thread invoked it.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SETUP_PLAYER:
                    setupPlayer(msg);
                    break;
                case MSG_SHOW_DISPLAY:
                    showDisplay(msg);
                    break;
                case MSG_START:
                    startMediaPlayer();
                    break;
                case MSG_PAUSE:
                    // Pausing also zeroes the prepare and buffer start times, so time spent paused
                    // is not reported as prepare or stall time.
                    if (player != null) {
                        try {
                            player.pause();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }

                        prepareStartTime = 0;
                        bufferStartTime = 0;
                    }
                    break;
                case MSG_SEEK_TO:
                    if (msg.obj != null) {
                        seekInternal((Long) msg.obj);
                    }
                    break;
                case MSG_SEEK_AND_PLAY:
                    if (msg.obj != null) {
                        // Only a Long position that is not negative is used for seeking; the
                        // player is started in every case where obj is non-null.
                        if (msg.obj instanceof Long) {
                            long seekPosition = (long) msg.obj;

                            if (seekPosition >= 0) {
                                seekInternal(seekPosition);
                            }
                        }
                        startMediaPlayer();
                    }
                    break;
                case MSG_STOP:
                    stop();
                    break;
                case MSG_DESTROY:
                    destroy();
                    break;
                case MSG_RELEASE:
                    release();
                    break;
                case MSG_MUTE:
                    if (msg.obj != null) {
                        setMute((boolean) msg.obj);
                    }
                    break;
                case MSG_RESET:
                    reset();
                    break;
                case MSG_SPEED:
                    // msg.obj must hold a Float here; the change is skipped when there is no
                    // player.
                    if (player != null) {
                        player.setSpeed((float) msg.obj);
                    }
                    break;
            }
        }
    }

    public void setPlaybackFlags(String autoClaritySwitch, boolean showAutoClarity) {
    }

    /**
     * Receives the controller after each reset, posted to the handler's Looper.
     */
    public interface PlayerCallback {
        void onReset(CyberPlayerController player);
    }
}
