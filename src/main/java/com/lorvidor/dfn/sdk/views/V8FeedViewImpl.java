/*
 * Builds a feed ad view that stacks a video player, a bottom progress bar, a cover image and an
 * end-card button layer, and drives playback of one ad's video through a Playing/Paused/Stopped
 * state field. startPlay clears the counters and calls replay, which goes through startPlayback:
 * from Stopped it loads the video either from its raw URL or from a local HTTP proxy cache address
 * resolved on a background thread, and from Paused it restarts the existing player. Player
 * callbacks for the first frame, completion and error update the state and hide the cover, and
 * completion and error can post message 110 so the end card with its click and replay buttons
 * appears. Progress polling and ad click actions run through a WeakHandler whose message codes are
 * dispatched in handleWeakMessage, while listener callbacks and tracking events report each step.
 */
package com.lorvidor.dfn.sdk.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.danikula.videocache.ProxyCacheException;
import com.danikula.videocache.HttpProxyCacheServer;
import com.lorvidor.dfn.sdk.NetTipsDialogActivity;
import com.lorvidor.dfn.sdk.R;
import com.lorvidor.dfn.sdk.api.AdVideoView;
import com.lorvidor.dfn.sdk.ad.ClickParam;
import com.lorvidor.dfn.sdk.ad.PlaybackCallbackParam;
import com.lorvidor.dfn.sdk.bean.AdClickInfo;
import com.lorvidor.dfn.sdk.bean.AdConstant;
import com.lorvidor.dfn.sdk.bean.AdEventData;
import com.lorvidor.dfn.sdk.download.apkDownload.ApkDownLoadService;
import com.lorvidor.dfn.sdk.download.VideoPreloadTask;
import com.lorvidor.dfn.sdk.download.VideoProxyManager;
import com.lorvidor.dfn.sdk.stat.AdStatTracker;
import com.lorvidor.dfn.sdk.util.AdConstants;
import com.lorvidor.dfn.sdk.util.AdLog;
import com.lorvidor.dfn.sdk.util.AdNetworkChecker;
import com.lorvidor.dfn.sdk.util.EventTracker;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.uhplayer.IjkVideoView;
import com.lorvidor.uhplayer.SurfaceListener;
import com.zalretor.android.lib.util.NetworkHelper;
import com.zalretor.libs.glide.ImageLoader2;

import java.util.List;

import tv.danmaku.ijk.media.uhplayer.IMediaPlayer;

/**
 * Implements WeakHandler.WeakHandlerCallback so that messages sent to messageHandler are delivered
 * to handleWeakMessage on this instance.
 */
public class V8FeedViewImpl extends RelativeLayout implements AdVideoView, WeakHandler.WeakHandlerCallback {


    /**
     * Layout-inflation constructor; it does not call setupView, so the child views, player
     * listeners and ad data are left unset and only the AdEventData constructor builds them.
     */
    public V8FeedViewImpl(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the whole child view tree and installs the player listeners for the given ad at
     * construction time.
     */
    public V8FeedViewImpl(@NonNull Context context, AdEventData adData) {
        super(context);
        setupView(context, adData);
    }

    /**
     * Playback state that most entry points check first, e.g. startPlayback returns early when
     * already Playing and resume only acts from Paused.
     */
    private enum VideoState {
        Playing, Paused, Stopped
    }

    /**
     * Handler on the main looper, used to move view updates off player callbacks and background
     * threads.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private RelativeLayout rootLayout; // 主视图
    private IjkVideoView videoView;
    private ProgressBar progressBar; // 进度条
    private Context context;
    private String cacheDir; // 缓存地址
    private AdEventData adData; // 广告数据
    int maxProgress = 100; // 进度条最大值
    private RelativeLayout drawBtnLayout;
    private ImageView coverImage;
    /**
     * Starts as Stopped, so the first startPlayback takes the loadVideo branch.
     */
    private VideoState state = VideoState.Stopped;
    private ClickParam.ClickListener customClickListener; // 广告点击监听
    private VideoPreloadTask preloadTask; // 预加载任务
    private PlaybackCallbackParam.PlaybackListener playbackListener; // 播放器回调
    private boolean coverLoaded = false; // 封面是否加载
    Runnable delayedRunnable;
    private SharedPreferences adPrefs;
    /**
     * Holds this view as its callback; progress ticks, clicks, downloads and end-of-play are all
     * sent through it as message codes.
     */
    WeakHandler messageHandler = new WeakHandler(this);
    private int completeCount = 0; // 视频播放完成次数
    private boolean autoPlay = true;
    private SharedPreferences settingsPrefs;
    private String defaultValue = "0";
    /**
     * Accumulated play time in ms: open spans from playStartTime are added on pause, stop and
     * clicks, and stopPlayback resets it to 0 after sending the over event.
     */
    private long playedDuration; // 已播放时长
    /**
     * Wall-clock start of the current play span in ms; 0 means no span is open.
     */
    private long playStartTime; // 播放开始时间

    /**
     * Adds children in the order progress bar, video container, cover image, button layer, so
     * later siblings draw above earlier ones until bringToFront changes the order.
     */
    private void setupView(Context context, AdEventData adData) {
        View mainView = inflate(context, R.layout.ad_video_view, null);
        // The progress bar spans the full width along the bottom edge of this layout.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        progressBar = (ProgressBar) inflate(context, R.layout.ad_progress_video_view, null);
        addView(progressBar, params);
        progressBar.setProgress(0);
        progressBar.setMax(maxProgress);
        // Full-size params later used when adding the cover image.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(CENTER_IN_PARENT);
        drawBtnLayout = (RelativeLayout) inflate(context, R.layout.ad_video_draw_btn_layout, null);
        videoView = mainView.findViewById(R.id.ad_ijk_video_view);
        videoView.setProgressBar(progressBar);
        // Tracks whether the player surface exists; on creation the cover is raised above the
        // video until the first-frame handler hides it.
        videoView.setSurfaceListener(new SurfaceListener() {
            @Override
            public void onSurfaceDestroyed() {
                surfaceReady = false;
            }

            @Override
            public void onSurfaceCreated() {
                surfaceReady = true;
                coverImage.setVisibility(VISIBLE);
                coverImage.bringToFront();
            }
        });

        settingsPrefs = context.getSharedPreferences("SETTING", Context.MODE_PRIVATE);

        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // Ignores callbacks that arrive after the player has been released or the view
                // torn down.
                if (iMediaPlayer == null || videoView == null || videoView.getPlayerManager() == null || videoView.getPlayerManager().isReleased()) {
                    return;
                }
                // A completion more than 1000 ms before the duration counts as an early stop, not
                // a real end: the source is set again and restarted if still Playing. Example:
                // duration 30000 and position 25000 is below 29000, so the source is reloaded;
                // position 29500 is not, so it counts as finished.
                if (iMediaPlayer.getCurrentPosition() < iMediaPlayer.getDuration() - 1000) {
                    videoView.stopPlayback();
                    videoView.setVisibility(VISIBLE);
                    if (adData == null) {
                        return;
                    }
                    // With a proxy cache available the reload uses its local address so cached
                    // data can be reused; otherwise the raw video URL is set.
                    HttpProxyCacheServer proxy = getProxy();
                    if (proxy == null) {
                        // 直接设置url
                        videoView.setVideoPath(adData.getVideoUrl(), adData.getVideoId());
                    } else {
                        // 使用本地代理
                        String proxyUrl = proxy.getProxyUrl(VideoPreloadTask.normalizeUrl(adData.getVideoUrl()));
                        videoView.setVideoPath(proxyUrl, adData.getVideoId());
                    }
                    // Restarts only when the state still says Playing; playVideo returns early in
                    // any other state anyway.
                    if (state == VideoState.Playing) {
                        playVideo();
                    }
                } else {
                    // 触发播放完成
                    completeCount++;
                    // On a finished play the state becomes Stopped, the end card is requested
                    // through message 110, completeCount is zeroed and the proxy error listener
                    // and pending progress messages are dropped.
                    if (completeCount > 0) {
                        state = VideoState.Stopped;
                        messageHandler.sendEmptyMessage(110);
                        clearCache();
                        resetCache();
                    } else {
                        try {
                            iMediaPlayer.seekTo(0);
                            iMediaPlayer.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        playWithSource(AdConstant.VideoPlaySource.Replay);
                    }
                    if (playbackListener != null) {
                        playbackListener.onVideoCompleted();
                    }
                }
            }
        });
        // On any player error the ad is marked not playable, the playback listener is told, a
        // failure event is tracked and the end card is shown through message 110.
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                AdLog.i("onErrorwhat==" + what + "=extra=" + extra);
                if (adData != null) {
                    adData.setPlayable(false);
                }
                if (playbackListener != null) {
                    playbackListener.onVideoError(what, extra);
                }
                messageHandler.sendEmptyMessage(110);
                EventTracker.track("sdk_ad_play_failed", "video_err", adData);
                // handlePlayError updates the errorCount and failureCount counters and may set the
                // state to Stopped; onError returns false after it.
                if (handlePlayError(what)) {
                    return false;
                }
                return false;
            }
        });
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                AdLog.i("onPrepared");
            }
        });
        // The video container fills this layout and is centered.
        LayoutParams lp_video = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        lp_video.addRule(CENTER_IN_PARENT);
        addView(mainView, lp_video);
        // The cover is added after the video container so it draws above it and can hide the
        // player until a frame is ready.
        coverImage = (ImageView) inflate(context, R.layout.ad_coverview_video_view, null);
        addView(coverImage, lp);
        LayoutParams lv = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lv.addRule(CENTER_IN_PARENT);
        addView(drawBtnLayout, lv);
        // adData and rootLayout are assigned after the listeners above are installed; those
        // listeners read adData only when they are called later.
        this.adData = adData;
        rootLayout = this;
        adPrefs = context.getSharedPreferences("ad_sdk_sp", Context.MODE_PRIVATE);
        videoView.setOnInfoListener((mp, what, extra) -> {
            // 首帧开始渲染
            if (what == 3) {
                // Only a Stopped state is promoted on the first frame; Playing and Paused are kept
                // as they are.
                if (state == VideoState.Stopped) {
                    state = VideoState.Playing;
                }
                mainHandler.post(new Runnable() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void run() {
                        // If the end card is still up when a frame renders, showProgress hides it
                        // and restarts progress polling.
                        if (drawBtnLayout != null && drawBtnLayout.getVisibility() == VISIBLE) {
                            showProgress();
                            AdLog.d("progressBar.getVisibility()" + progressBar.getVisibility());
                        }
                        // A pause requested before the first frame arrived (pausedByUser) is
                        // applied now that the player is actually running.
                        if (videoView.isPlaying() && pausedByUser) {
                            videoView.pause();
                            state = VideoState.Paused;
                        }
                    }
                });
                // The cover is hidden after a short delay so the surface can show the frame first:
                // 150 ms the first time in the process and 50 ms afterwards, because
                // surfaceReadyOnce is static and shared by all instances.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (playbackListener != null) {
                            playbackListener.onVideoStart();
                        }
                        coverImage.setVisibility(GONE);
                    }
                }, !surfaceReadyOnce ? 150 : 50);
                surfaceReadyOnce = true;
                // The show impression is reported on each first-frame info event, including
                // replays.
                AdStatTracker.getInstance().reportShow(adData.getAdId());
                return false;
            }
            return false;
        });
        preloadVideo();
        onInit();
    }

    /**
     * Static, so it turns true once for the whole process rather than once per view.
     */
    private static boolean surfaceReadyOnce;

    /**
     * Runs on the main thread through message 110; the over event is sent only when some play time
     * was counted, then the button layer is raised and its draw and replay buttons are wired with
     * the ad's button text.
     */
    private void showEndCover() {
        if (playedDuration != 0l)
            EventTracker.track("sdk_ad_over", "default", playedDuration, adData);
        drawBtnLayout.setVisibility(VISIBLE);
        drawBtnLayout.bringToFront();
        TextView drawBtn = drawBtnLayout.findViewById(R.id.ad_video_ad_button_draw);
        drawBtn.setVisibility(VISIBLE);
        drawBtn.setText(adData.getButtonText());
        drawBtn.setOnClickListener(view -> onDrawButtonClick(view));
        drawBtnLayout.findViewById(R.id.ad_video_ad_replay).setOnClickListener(view -> onReplayClick(view));
    }

    /**
     * Message 115 makes handleWeakMessage run handleAdAction for the ad's action type; the open
     * span is added to playedDuration for the click event but playStartTime is left set, so the
     * span stays open.
     */
    private void onDrawButtonClick(View view) {
        messageHandler.sendEmptyMessage(115);
        if (customClickListener != null) {
            customClickListener.onAdClicked(view, null);
        }
        if (playStartTime != 0l) {
            playedDuration += System.currentTimeMillis() - playStartTime;
        }
        EventTracker.track("sdk_ad_click", "end", playedDuration, adData);
    }

    /**
     * Replay goes through startPlayback just like startPlay, then hides the end card.
     */
    private void onReplayClick(View view) {
        EventTracker.track("sdk_ad_replay",
                "", adData);
        replay();
        drawBtnLayout.setVisibility(GONE);
    }

    /**
     * Counts errors other than VideoPreloadTask.IGNORED_ERROR in errorCount. With more than 2
     * failures it passes a ProxyCacheException to onProxyError; with 2 or fewer while Playing it
     * sets Stopped, increments failureCount and returns false; otherwise it returns true. Example:
     * first error while Playing moves failureCount from 0 to 1 and returns false.
     */
    private boolean handlePlayError(int what) {
        if (what != VideoPreloadTask.IGNORED_ERROR) {
            errorCount++;
            int errors = errorCount;
        }
        if (failureCount > 2) {
            onProxyError(new ProxyCacheException("play failed 3 times (3000)"));
        }
        if (failureCount <= 2 && state == VideoState.Playing) {
            state = VideoState.Stopped;
            failureCount++;
            return false;
        }
        return true;
    }

    /**
     * Keeps the source aspect ratio at the view width: scale = srcWidth / vw and height =
     * srcHeight / scale. Example: a 1280x720 source in a 640-wide view gives scale 2 and params
     * 640x360. When the view has no measured size yet (vw or vh zero or negative) the source size
     * is used unchanged.
     */
    private RelativeLayout.LayoutParams computeLayoutParams(int srcWidth, int srcHeight, int vw, int vh) {
        RelativeLayout.LayoutParams lp = null;
        if (vw <= 0 || vh <= 0) {
            lp = new RelativeLayout.LayoutParams(srcWidth, srcHeight);
        } else {
            float scale = srcWidth / (float) vw;
            lp = new RelativeLayout.LayoutParams(vw, (int) (srcHeight / scale));
        }
        lp.addRule(CENTER_IN_PARENT);
        return lp;
    }

    @Override
    public void startPlay() {
        // Only here is context assigned, and it is the application context; later toasts, intents
        // and network checks use it.
        context = getContext().getApplicationContext(); // 记录上下文

        // Every replay, error, skip and completion counter and the user-pause flag are cleared so
        // a new play session starts fresh.
        playIndex = 0;
        lastPauseTime = 0;
        startOffset = 0;
        lastProgressTime = 0;
        started = false;
        ended = false;
        errorRetries = 0;
        errorCount = 0;
        completeCount = 0;
        skipCount = 0;
        pausedByUser = false;

        // Show-success and play events are sent before the player actually starts.
        EventTracker.track("sdk_ad_show_success", "", adData);
        DebugLog.d("initPlay 111");
        EventTracker.track("sdk_ad_play",
                "normal", adData);
        replay();
    }

    public void replay() {
        startPlayback(true, false);
    }

    long startOffset;

    /**
     * b is the autoPlay flag handed to loadVideo from Stopped; b2 makes a resume from Paused call
     * replayVideo before playVideo. Any preload task is cancelled first and the retry counters are
     * reset.
     */
    public void startPlayback(boolean b, boolean b2) {
        if (preloadTask != null) {
            preloadTask.cancel();
        }
        failureCount = 0;
        resetCount = 0;
        // Without ad data or a video URL nothing is played and the state is left as it was.
        if (adData == null || adData.getVideoUrl() == null) {
            Log.e("VideoViewGroup", "mVideoData == null");
            return;
        }
        // The progress reset is posted before the Playing check, so even a repeated call while
        // Playing zeroes the bar.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                resetProgress();
            }
        });
        // A call while already Playing stops here, so the same video is not loaded twice.
        if (state == VideoState.Playing) {
            return;
        }
        // The state is set to Playing before the network check so that playVideo's guard later
        // passes; without a network it is posted back to Stopped and the end card is shown.
        playStartTime = System.currentTimeMillis();
        VideoState old_state = state;
        state = VideoState.Playing;
        boolean visible = AdNetworkChecker.isWifiConnected(context);
        // this.context is only assigned in startPlay, so this path expects startPlay to have run
        // before any resume.
        if (!NetworkHelper.isNetworkConnected(this.context.getApplicationContext())) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(context, "没有网络连接，请检查网络");
                    state = VideoState.Stopped;
                    messageHandler.sendEmptyMessage(110);
                    EventTracker.track("sdk_ad_play_failed", "net_err", adData);
                }
            });
            return;
        }
        // Switches on the state from before this call: Paused restarts the existing player,
        // Stopped loads the source, and Playing was already returned above.
        switch (old_state) {
            case Paused:
                if (b2) {
                    replayVideo();
                }
                playVideo();
                break;
            case Stopped:
                loadVideo(b);
                break;
        }
    }

    private void resetProgress() {
        progressBar.setProgress(0);
        progressBar.bringToFront();
    }

    /**
     * Starts a background preload of the ad's video unless it is Playing or a preload is already
     * running; startPlayback cancels it before playing.
     */
    public void preloadVideo() {
        if (state == VideoState.Playing) {
            return;
        }
        if (preloadTask != null && preloadTask.isRunning()) {
            return;
        }
        preloadTask = new VideoPreloadTask(context, cacheDir, adData);
        preloadTask.start();
    }

    /**
     * Marks the pause as user-requested even when not Playing, so a first frame that arrives later
     * is paused by the info listener; only a Playing view is paused, tracked and has its open span
     * added to playedDuration and closed.
     */
    public void pause() {
        pausedByUser = true;
        if (state == VideoState.Playing) {
            AdLog.d("pause" + state.name());
            pauseVideo(true);
            EventTracker.track("sdk_ad_pause", "", adData);
            if (playStartTime != 0l) {
                playedDuration += System.currentTimeMillis() - playStartTime;
                playStartTime = 0;
            }
        }
    }

    /**
     * Progress polling is cancelled even when not Playing; only a Playing view moves to Paused,
     * pauses the player and notifies the listener.
     */
    public void pauseVideo(boolean userInitiated) {
        if (adData == null) {
            return;
        }
        cancelProgress();
        if (state != VideoState.Playing) {
            return;
        }
        state = VideoState.Paused;
        videoView.pause();
        if (playbackListener != null) {
            playbackListener.onVideoPaused();
        }
    }

    long playCheckpoint = 0;
    int resetCount = 0;

    /**
     * Sets surfaceReady to null and cancels delayedRunnable before pausing the player. If already
     * Stopped it ends there; otherwise it sends the over event with the accumulated time, zeroes
     * playedDuration, cancels preloading and progress polling, and posts the teardown to the main
     * thread.
     */
    public void stopPlayback() {
        playCheckpoint = 0;
        surfaceReady = null;
        if (delayedRunnable != null) {
            mainHandler.removeCallbacks(delayedRunnable);
        }
        videoView.pause();
        if (state == VideoState.Stopped) {
            return;
        }
        if (playStartTime != 0l) {
            playedDuration += System.currentTimeMillis() - playStartTime;
        }
        EventTracker.track("sdk_ad_over", "stop", playedDuration, adData);
        playedDuration = 0;
        state = VideoState.Stopped;
        if (preloadTask != null && preloadTask.isRunning()) {
            preloadTask.cancel();
        }
        removeProgressMessages();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The player is stopped, hidden and detached from its surface listener, and the
                // cover and a zeroed, hidden progress bar take its place.
                videoView.stopPlayback();
                videoView.setVisibility(GONE);
                videoView.setSurfaceListener(null);
                coverImage.setVisibility(VISIBLE);
                hideProgressBar();
                resetProgress();
            }
        });
        clearCache(); // 清除缓存
    }

    private void hideProgressBar() {
        progressBar.setVisibility(GONE);
    }

    int failureCount = 0;

    /**
     * Clears the user-pause flag, then only from Paused notifies the listener and calls
     * startPlayback with b2 true, which runs replayVideo and then playVideo.
     */
    public void resume() {
        AdLog.d("resume" + state.name());
        pausedByUser = false;
        if (state != VideoState.Paused) {
            return;
        }
        if (playbackListener != null) {
            playbackListener.onVideoResumed();
        }
        startPlayback(true, true);
        EventTracker.track("sdk_ad_resume",
                "", adData);
    }

    /**
     * Zeroes completeCount and unregisters this view's error listener from the proxy obtained
     * through getProxy, so proxy errors no longer call back into this view.
     */
    public void clearCache() {
        completeCount = 0;
        HttpProxyCacheServer cache = getProxy();
        if (cache != null && proxyListener != null) {
            cache.removeErrorListener(proxyListener);
        }
        proxyListener = null;
    }

    public void replayVideo() {
        playWithSource(AdConstant.VideoPlaySource.Replay);
    }

    /**
     * Overrides View.getRootView to return this layout itself instead of the top of the window
     * hierarchy; it is null on instances made by the XML constructor.
     */
    @Override
    public RelativeLayout getRootView() {
        return rootLayout;
    }

    int playIndex;

    public void playWithSource(AdConstant.VideoPlaySource videoPlaySource) {
        if (adData == null) {
            return;
        }
    }

    void postToMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    long lastPauseTime;

    /**
     * Stops any running playback, resets currentPosition and shows the player, then picks a
     * source: without a proxy the raw URL is set on the main thread, with one the error listener
     * is registered and the proxy address is resolved on a TaskExecutor thread.
     */
    public void loadVideo(boolean autoPlay) {
        if (videoView.isInPlaybackState()) {
            videoView.stopPlayback();
        }
        currentPosition = 0; // 从头播放, 因此0
        postToMain(() -> showVideoView()); // 主线程，显示视频
        HttpProxyCacheServer proxy = getProxy(); // 获取代理
        if (adData == null) {
            return;
        }
        if (proxy == null) {
            postToMain(() -> playFromUrl(autoPlay)); // 直接使用url
        } else {
            if (proxyListener == null) {
                proxyListener = new ProxyErrorHandler();
            }
            // Removing before adding keeps a single registration of proxyListener when loadVideo
            // runs more than once.
            proxy.removeErrorListener(proxyListener);
            proxy.addErrorListener(proxyListener); // 注册代理错误监听
            // The address comes from getProxyUrl off the main thread; the view is only touched from
            // the posted playWithUrl.
            TaskExecutor.getInstance().execute(() -> playFromProxy(proxy, autoPlay)); // 后台获取代理地址
        }
    }

    private void showVideoView() {
        videoView.setVisibility(VISIBLE);
    }

    /**
     * Runs on the main thread; with autoPlay false the source is set but the player is not
     * started.
     */
    private void playFromUrl(boolean autoPlay) {
        videoView.setVideoPath(adData.getVideoUrl(), adData.getVideoId());
        if (autoPlay) {
            playVideo();
        }
    }

    /**
     * Resolves the proxy address off the main thread and posts only the resulting string back, so
     * all player calls stay on the main thread.
     */
    private void playFromProxy(HttpProxyCacheServer proxy, boolean autoPlay) {
        String proxyUrl = proxy.getProxyUrl(VideoPreloadTask.normalizeUrl(adData.getVideoUrl()));
        if (adData != null) {
            TextUtils.isEmpty(adData.getVideoUrl());
        }
        postToMain(() -> playWithUrl(autoPlay, proxyUrl));
    }

    /**
     * With autoPlay false the proxy address is not set on the player at all, unlike playFromUrl,
     * which sets the path and only skips starting.
     */
    private void playWithUrl(boolean autoPlay, String proxyUrl) {
        if (!autoPlay) {
            return;
        }
        videoView.setVideoPath(proxyUrl, adData.getVideoId());
        long lastPauseTime = this.startOffset;
        if (autoPlay) {
            playVideo();
        }
    }

    /**
     * The proxy comes from the VideoProxyManager singleton using the app context; callers treat
     * null as a signal to play the raw URL.
     */
    private HttpProxyCacheServer getProxy() {
        return VideoProxyManager.getInstance().getProxy(AppContextHolder.getContext());
    }

    /**
     * Starts the player only while the state is Playing, so callers must set the state first as
     * startPlayback does; progress display and polling then begin on the main thread.
     */
    public void playVideo() {
        if (state != VideoState.Playing) {
            return;
        }
        DebugLog.d("actually playVideo ");
        videoView.start();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showProgress();
            }
        });
    }

    /**
     * Showing progress also hides the end-card layer and starts another 200 ms polling tick.
     */
    private void showProgress() {
        progressBar.setVisibility(VISIBLE);
        startProgressTracking();
        if (drawBtnLayout != null) {
            drawBtnLayout.setVisibility(GONE);
        }
    }

    long lastProgressTime;
    int currentPosition;
    private Runnable progressRunnable;
    int progressPercent = 0;

    /**
     * progressRunnable is created once and reused. Each call schedules message 123456 in 200 ms;
     * handleWeakMessage then runs the runnable on a TaskExecutor thread and calls this method
     * again, so polling repeats about every 200 ms until removeProgressMessages drops the pending
     * message.
     */
    private void startProgressTracking() {
        if (progressRunnable == null) {
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    final int duration = videoView.getDuration();
                    progressPercent = 0;
                    // A duration of -1 or 0 means not yet known, so the percentage stays 0 and no
                    // division by zero happens. Example: position 15000 of 60000 with maxProgress
                    // 100 gives 25.
                    if (duration != -1 && duration != 0) {
                        currentPosition = videoView.getCurrentPosition();
                        progressPercent = (int) ((float) currentPosition / duration * maxProgress);
                    }
                    // Player values are read on the worker thread, while the listener and the
                    // progress bar are updated back on the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (playbackListener != null) {
                                playbackListener.onProgressChanged(progressPercent);
                            }
                            progressBar.setProgress(progressPercent);
                        }
                    });
                }
            };
        }
        messageHandler.sendEmptyMessageDelayed(123456, 200);
    }

    private void cancelProgress() {
        removeProgressMessages();
    }

    private void removeProgressMessages() {
        messageHandler.removeMessages(123456);
    }

    private int errorCount;

    /**
     * Dispatches the codes sent through messageHandler. 116 opens NetTipsDialogActivity and 117
     * starts ApkDownLoadService, both with intents that AdConstants.buildIntent fills from the ad
     * data, using the application context saved by startPlay.
     */
    @Override
    public void handleWeakMessage(Message msg) {
        switch (msg.what) {
            case 123456: // 刷新进度
                if (progressRunnable != null) {
                    TaskExecutor.getInstance().execute(progressRunnable);
                }
                startProgressTracking();
                break;
            case 115: // 广告点击
                handleAdAction();
                break;
            case 116:
                Intent pkgIntent = new Intent(context, NetTipsDialogActivity.class);
                context.startActivity(AdConstants.buildIntent(context, pkgIntent, adData));
                break;
            case 117: // 下载apk
                Intent downloadIntent = new Intent(context, ApkDownLoadService.class);
                downloadIntent.putExtra("placeType", AdConstants.PLACE_TYPE);
                context.startService(AdConstants.buildIntent(context, downloadIntent, adData));
                break;
            case 110: // 播放结束
                showEndCover();
                break;
            default:
                break;
        }
    }

    /**
     * Reports the click, then acts on the ad's action type: 2 calls AdConstants.openH5Page with
     * the ad's fields and tracks a landing-page show, 3 runs openLandingRunnable on a TaskExecutor
     * thread, 4 passes the landing URL to AdConstants.openUrl; other types get only the click
     * report. Each branch needs context, which startPlay sets.
     */
    private void handleAdAction() {
        AdStatTracker.getInstance().reportClick(adData.getAdId());
        switch (adData.getActionType()) {
            case 2:
                if (context != null) {
                    AdConstants.openH5Page(context, adData.getTitle(), adData.getLandingUrl(), adData.getDescription(),
                            adData.getExtraData(), adData.getAdId(), adData.getCreativeId(), AdConstants.PLACE_TYPE);
                    EventTracker.track("sdk_ad_landingpage_show", "", adData);
                }
                break;
            case 3:
                if (context != null) {
                    TaskExecutor.getInstance().execute(openLandingRunnable);
                }
                break;
            case 4:
                if (context != null) {
                    String httpurl = adData.getLandingUrl();
                    AdConstants.openUrl(context, httpurl);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Created with the view but reads context and adData only when run, so it uses their values at
     * click time.
     */
    Runnable openLandingRunnable = new Runnable() {
        @Override
        public void run() {
            AdConstants.openLandingPage(context, adData.getTitle(), adData.getLandingUrl(),
                    adData.getDescription(), adData.getPackageName(), adData.getAppName(), adData.getIconUrl(),
                    adData.getAdId(),
                    adData.getCreativeId(), AdConstants.PLACE_TYPE);
        }
    };

    /**
     * At least one clickable view is required, otherwise a RuntimeException is thrown. A null
     * listener keeps any earlier customClickListener, and all listed views share one click
     * handler.
     */
    public void setClickViews(final ViewGroup adContainer,
                              final List<View> clickableViews, final ClickParam.ClickListener listener,
                              final AdClickInfo adClickInfo) {
        if (clickableViews == null || clickableViews.size() == 0) {
            throw new RuntimeException("clickViews 至少需要一个");
        }
        if (listener != null) {
            customClickListener = listener;
        }
        OnClickListener clickListener = view -> onCustomClick(listener, adClickInfo, view);
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(clickListener);
        }
    }

    /**
     * Same flow as the end-card button but with the customize source: the listener first, then
     * message 115 for the ad action, then the click event with the play time so far.
     */
    private void onCustomClick(ClickParam.ClickListener listener, AdClickInfo adClickInfo, View view) {
        if (listener != null) {
            listener.onAdClicked(view, null);
        }
        messageHandler.sendEmptyMessage(115);
        if (playStartTime != 0l) {
            playedDuration += System.currentTimeMillis() - playStartTime;
        }
        EventTracker.track("sdk_ad_click", "customize", playedDuration, adData);
    }

    /**
     * Replaces any earlier listener; only one playback listener is kept.
     */
    public void setPlaybackListener(PlaybackCallbackParam.PlaybackListener listener, PlaybackCallbackParam param) {
        this.playbackListener = listener;
    }

    public Bitmap getCurrentBitmap() {
        return videoView.getCurrentBitmap();
    }

    int skipCount = 0;
    int errorRetries = 0;

    private void onProxyError(ProxyCacheException error) {
    }

    private boolean pausedByUser = false;

    /**
     * Like clearCache it unregisters the proxy error listener, and it also drops pending progress
     * messages, but it leaves completeCount alone.
     */
    public void resetCache() {
        HttpProxyCacheServer cache = getProxy();
        if (cache != null && proxyListener != null) {
            cache.removeErrorListener(proxyListener);
        }
        proxyListener = null;
        removeProgressMessages();
    }

    /**
     * Forwards cache errors from the proxy server to onProxyError; loadVideo creates one instance
     * when none exists, and clearCache and resetCache release it.
     */
    class ProxyErrorHandler implements HttpProxyCacheServer.ErrorListener {

        @Override
        public void onCacheError(ProxyCacheException e) {
            V8FeedViewImpl.this.onProxyError(e);
        }
    }

    /**
     * Null whenever no listener is registered with the proxy; loadVideo creates it and clearCache
     * and resetCache set it back to null.
     */
    HttpProxyCacheServer.ErrorListener proxyListener;

    public void onInit() {
    }

    /**
     * Boxed Boolean with three values: true after surface creation, false after destruction, and
     * null before any surface callback or after stopPlayback.
     */
    Boolean surfaceReady;

    public boolean started = false;
    public boolean ended = false;

    /**
     * Forces the cover visible and loads the cover image only while coverLoaded is false; the flag
     * is set when the drawable arrives, so a failed load leaves it false and a later call tries
     * again.
     */
    public void loadCover() {
        coverImage.setVisibility(VISIBLE); // 封面强制可见
        if (!coverLoaded && adData != null) {
            System.currentTimeMillis();
            ImageLoader2.with(getContext()).load(adData.getCoverUrl()).into(new SimpleTarget() {
                @Override
                public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                    applyCover((Drawable) resource, transition);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    super.onLoadCleared(placeholder);
                }

                // Casts the untyped SimpleTarget's resource to Drawable, so the image loader has
                // to deliver a Drawable here.
                public void applyCover(Drawable resource, Transition<? super Drawable> transition) {
                    if (coverImage != null && state != VideoState.Playing) {
                        // 若此时视频正在播放，则封面保持不可见（透明的）
                        coverImage.setVisibility(VISIBLE);
                    }
                    if (coverImage != null) {
                        coverImage.setImageDrawable(resource);
                    }
                    coverLoaded = true;
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {

                }
            });
            // 封面加载需要layout的宽高，但现在没有初始化
            adjustCoverLayout();
        }
    }

    /**
     * Waits for the next global layout, when this view has a measured size, then sizes the cover
     * with computeLayoutParams from the ad's width and height; the listener removes itself so it
     * runs once per call.
     */
    public void adjustCoverLayout() {
        if (adData == null) {
            return;
        }
        coverImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                coverImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                RelativeLayout.LayoutParams lp = computeLayoutParams(adData.getWidth(), adData.getHeight(),
                        V8FeedViewImpl.this.getWidth(),
                        V8FeedViewImpl.this.getHeight());
                coverImage.setLayoutParams(lp);
            }
        });
    }
}
