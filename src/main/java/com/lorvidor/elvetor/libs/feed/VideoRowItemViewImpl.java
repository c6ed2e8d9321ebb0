/*
 * Plays one feed video inside a row layout: it owns the player view, the cover image, the progress
 * bar and the title, and reports views, plays, effective plays, watched duration and failures. A
 * play goes from initPlay or play into startPlayback, which sets playState to Playing and checks
 * the network. From a Stopped state it calls prepareVideo, which resolves a proxy URL on
 * BackgroundExecutor and posts playProxyUrl back to the UI thread; from a Paused state it calls
 * start() directly. The player listeners set up in the constructor handle the rest: completion
 * (replay or reload), errors (retry through a HEAD check of the URL), preparation, and render or
 * buffering info. playState, retryCount, replayCount and currentPosition are shared between the UI
 * thread and background tasks, and stop() or onPause() report the watched duration.
 */
package com.lorvidor.elvetor.libs.feed;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.ProxyCacheException;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.lorvidor.elvetor.commonlib.BackgroundExecutor;
import com.lorvidor.elvetor.commonlib.DebugLog;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.network.download.DownloaderWrapper;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.network.video.view.VideoViewReq;
import com.lorvidor.elvetor.network.video.view_complete.VideoViewCompleteReq;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.param.log.ClientShow;
import com.lorvidor.elvetor.param.log.VideoEffectivePlay;
import com.lorvidor.elvetor.param.log.VideoOver;
import com.lorvidor.elvetor.param.log.VideoPlay;
import com.lorvidor.elvetor.param.log.VideoPlayFail;
import com.lorvidor.elvetor.param.videolog.VideoLogMonitor;
import com.lorvidor.elvetor.pip.Pip;
import com.lorvidor.elvetor.pip.network.NetworkUtil;
import com.lorvidor.elvetor.uikit.dialog.DialogFragment;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.ClientShowRecorder;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EffectivePlayRecorder;
import com.lorvidor.elvetor.util.EventBus;
import com.lorvidor.uhplayer.IjkVideoView;
import com.lorvidor.uhplayer.SurfaceListener;
import com.zalretor.android.foundation.speedy.CodeThrowable;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.feed.H265Impl;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.util.AndroidUtil;
import com.zalretor.comment.util.LogUtil;
import com.zalretor.libs.glide.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import tv.danmaku.ijk.media.uhplayer.IMediaPlayer;

/**
 * Implements WeakHandler.MessageCallback so that handleWeakMessage receives the progress-tick
 * messages sent through weakHandler.
 */
public class VideoRowItemViewImpl implements WeakHandler.MessageCallback, FeedVideoView {

    /**
     * Every child view is looked up by id in the container, so the container must already hold the
     * video, cover, progress bar and title views. The player listeners are installed once here and
     * read the mutable videoData field, so a later setVideoData call retargets them without
     * registering them again.
     */
    public VideoRowItemViewImpl(SharedPreferences preferences, VideoData data, RelativeLayout container) {
        this.pip = MainApplication.getInstance().getPip();
        this.videoData = data;
        this.preferences = preferences;
        this.container = container;

        this.udid = DeviceData.getInstance(context).getUdid();
        // The MainFeedActivity and MyVideoActivity instanceof checks throughout this class depend
        // on this context being the hosting activity.
        context = this.container.getContext();
        eventBus = EventBus.getInstance();

        videoView = (IjkVideoView) this.container.findViewById(R.id.fragment_home_video_view);
        // Tracks whether the render surface exists. When the surface goes away, the cover is shown
        // and raised above the player, so the row shows the logo instead of an empty surface.
        surfaceListener = new SurfaceListener() {

            @Override
            public void onSurfaceCreated() {
                surfaceDestroyed = false;
            }

            @Override
            public void onSurfaceDestroyed() {
                surfaceDestroyed = true;

                coverImage.setVisibility(View.VISIBLE);
                coverImage.bringToFront();
            }
        };
        // showPlayer reattaches this same listener before each prepare, and stop() detaches it.
        videoView.setSurfaceListener(surfaceListener);
        coverImage = (ImageView) this.container.findViewById(R.id.fragment_vg_video_item_cover_iv);
        progressBar = (ProgressBar) this.container.findViewById(R.id.fragment_vg_video_item_pb);
        progressBar.setProgress(0);
        // The bar runs from 0 to maxProgress (100), and the progress runnable writes a percentage
        // of the duration into it.
        progressBar.setMax(maxProgress);

        titleView = (TextView) this.container.findViewById(R.id.feed_item_title_tv);

        titleView.setClickable(true);
        titleView.setLongClickable(true);
        // Tapping the title copies its text to the clipboard; the third argument is the toast text
        // shown after copying.
        titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AndroidUtil.copyToClipboard(context, titleView.getText().toString(), "已复制到剪贴板");
            }
        });

        // In a RelativeLayout, bringToFront reorders the children so the title draws above the
        // video view added before it.
        titleView.bringToFront();

        configFlag = AppConfig2.getConfigFlag();
        videoView.setClickable(true);
        videoView.setLongClickable(true);
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

            @SuppressLint("MissingPermission")
            @Override
            public void onCompletion(IMediaPlayer mp) {
                // A looping player restarts on its own, so completion is ignored for it and for a
                // missing player or player manager.
                if (mp == null || videoView == null || videoView.getPlayerManager() == null || videoView.getPlayerManager().isLooping()) {
                    return;
                }
                // 未播放到结尾就结束时，重新加载当前视频
                if (mp.getCurrentPosition() < mp.getDuration() - 1000) {
                    videoView.stopPlayback();
                    videoView.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    if (videoData == null) {
                        return;
                    }

                    // Removes the file at getCompleteUrl(), so the reload does not play the same
                    // cached copy that stopped early.
                    new File(videoData.getCompleteUrl()).delete();
                    HttpProxyCacheServer proxy = getCacheProxy();
                    if (proxy == null) {
                        videoView.setVideoPath(videoData.getPlayUrl(), videoData.getH265(), videoData.getVid());
                    } else {
                        // The URL passed through getPlayUrlWithout403 is used both to build the
                        // proxy URL and as the key for the cache progress listener.
                        String orignalUrl = DownloaderWrapper.getPlayUrlWithout403(videoData.getPlayUrl());
                        String localUrl = proxy.getProxyUrl(orignalUrl);

                        if (cacheListener == null) {
                            cacheListener = new CacheProgressListener();
                        }
                        proxy.registerCacheListener(cacheListener, orignalUrl);

                        videoView.setVideoPath(localUrl, videoData.getH265(), videoData.getVid());
                    }

                    // Restarts only if the row still counts as playing; start() makes the same
                    // check itself.
                    if (playState == VideoState.Playing) {
                        start();
                    }

                } else {
                    // replayCount feeds the watched-duration formula (replayCount * duration +
                    // position) and the share animation the activity shows.
                    replayCount++;

                    try {
                        mp.seekTo(0);
                        mp.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Each loop back to the start is posted as a separate VideoPlay with the
                    // Replay source.
                    reportPlay(EMConstant.VideoPlaySource.Replay);

                    if (context instanceof MainFeedActivity) {
                        ((MainFeedActivity)context).showShareAnimation(replayCount);
                    } else if (context instanceof MyVideoActivity) {
                        ((MyVideoActivity)context).showShareAnimation(replayCount);
                    }
                }
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                if (videoData != null) {
                    // Marks the data as not ready, so it is not treated as preloaded and playable.
                    videoData.setReady(false);
                }

                String errorCode = "" + i;
                // The code is checked as decimal text, so -3, -30 and -300 all disable H265 for
                // the whole app before the retry logic runs.
                if (errorCode.startsWith("-3")) {
                    H265Impl.disableH265();
                }
                // handlePlayError decides whether to schedule a URL check and reload or to give
                // up; its result does not change the value returned to the player.
                if (handlePlayError(i)) {
                    return false;
                } else {
                    return false;
                }
            }
        });

        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

            // Sends the server view report for the current vid; it is called from a background
            // task.
            private void reportVid() {
                reportView(videoData.getVid());
            }

            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // The view report is built and enqueued off the UI thread.
                BackgroundExecutor.getInstance().execute(() -> reportVid());

                // logMonitor is initialised lazily, so whichever of initPlay, startDownloading or
                // prepare runs first binds it to the current videoData.
                if (!logMonitor.isInit()) {
                    logMonitor.init(videoData);
                }

                if (videoData != null) {
                    String playUrl = videoData.getPlayUrl();
                    if (!TextUtils.isEmpty(playUrl)) {
                        logMonitor.setVU(playUrl);
                    }
                }

                // Starts the 200 ms progress loop, which also samples currentPosition for later
                // duration reports.
                startProgressTimer();
                if (videoData != null) {
                    // EffectivePlayRecorder is app-wide, so an effective play is scheduled at most
                    // until one has been reported for that vid.
                    if (!EffectivePlayRecorder.getInstance().isReported(videoData.getVid())) {
                        scheduleEffectivePlay();
                    }
                }

                // Pausing right after preparation leaves the state at Paused, so a later
                // startPlayback takes the Paused branch and only calls start() without preparing
                // again.
                if (pauseWhenPrepared && FeedPlayerState.shouldPause) {
                    videoView.pause();
                    playState = VideoState.Paused;
                }

                // The activity pushes its current mute setting onto this newly prepared player.
                if (context instanceof MainFeedActivity) {
                    ((MainFeedActivity) context).syncAudioMute();
                } else if (context instanceof MyVideoActivity) {
                    ((MyVideoActivity) context).syncAudioMute();
                }
            }
        });
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {

            @SuppressLint("MissingPermission")
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int extra) {
                // 3: 开始渲染
                if (i == 3) {
                    // Both values are elapsed times from getElapsedSinceStart, so the delay is
                    // measured relative to when playback was requested. For example, 1800 ms at
                    // first render minus 1200 ms at playStartTime gives 600 ms. The 0 check keeps
                    // the first measurement per initPlay.
                    if (firstRenderDelay == 0)
                        firstRenderDelay = getElapsedSinceStart() - playStartTime;
                    logPlayDiff();
                    logMonitor.setFirstRenderTime(System.currentTimeMillis());

                    // The H265 flag is logged as 1 or 0 only when CPU and memory stats can be
                    // sent; otherwise it is logged as -1.
                    if (logMonitor.canSendCpuMem()) {
                        logMonitor.setCpuRate();
                        logMonitor.setMemUsage();
                        // 是否开启265
                        if (videoData != null && videoData.getH265()) {
                            logMonitor.setH265(1);
                        } else {
                            logMonitor.setH265(0);
                        }
                    } else {
                        logMonitor.setH265(-1);
                    }

                    // firstFrameRendered is static, so only the first render in the whole process
                    // waits 150 ms before the cover is hidden; every later render in any row waits
                    // 50 ms.
                    uiHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            coverImage.setVisibility(View.GONE);

                            if (context instanceof MainFeedActivity) {
                                ((MainFeedActivity)context).refreshColumns();
                            }
                        }
                    }, firstFrameRendered ? 50 : 150);
                    firstFrameRendered = true;

                    if (context instanceof MainFeedActivity) {
                        ((MainFeedActivity)context).showLoadingAnim(false);
                    }
                } else if (i == 701) { // 701: 开始缓冲
                    // The loading animation is shown only for buffering mid-playback (position
                    // above 0), not for the initial load.
                    if (context instanceof MainFeedActivity) {
                        if (iMediaPlayer.getCurrentPosition() > 0) {
                            ((MainFeedActivity)context).showLoadingAnim(true);
                        }
                    }
                    logMonitor.setFirstBufferTime();
                    logMonitor.setBufferingStartTime();

                    long currentPosition = iMediaPlayer.getCurrentPosition();
                    // 首次加载
                    if (firstLoad && currentPosition == 0) {
                        logMonitor.setNpl(System.currentTimeMillis());
                    } else {
                        logMonitor.setBc();
                    }
                } else if (i == 702) { // 702: 缓冲结束
                    logMonitor.setBufferingEndTime();
                    if (context instanceof MainFeedActivity) {
                        ((MainFeedActivity)context).showLoadingAnim(false);
                    }
                }

                return false;
            }
        });
    }

    private IjkVideoView videoView;
    private SurfaceListener surfaceListener;
    private ImageView coverImage;
    private ProgressBar progressBar;
    private TextView titleView;
    private RelativeLayout container;
    private Context context;
    int configFlag;
    private String udid;
    private EventBus eventBus;
    /**
     * Counts player errors other than the 403 marker since the last initPlay.
     */
    private int errorCount;

    /**
     * Returns true when it gives up. Errors other than the 403 marker add to errorCount, and from
     * the fourth one d() is called on the proxy. retryCount starts at 0 in startPlayback, so
     * errors one to three each schedule a retryCheck, raising it to 3. The fourth error sees 3 >
     * 2, logs a synthetic 3000 cache error and sets the state to Stopped. An error that arrives
     * after the row stopped playing also ends with Stopped, without a retry.
     */
    private boolean handlePlayError(int errorCode) {

        if (errorCode != DownloaderWrapper.PRELOAD_ERROR_403) {
            errorCount++;
            if (errorCount > 3) {
                getCacheProxy().d();
            }
        }

        if (retryCount > 2) {
            ProxyCacheException error = new ProxyCacheException(3000);
            handleCacheError(error);
        }

        if (retryCount > 2 || playState != VideoState.Playing) {
            playState = VideoState.Stopped;
            return true;
        }

        retryCount ++;
        // The HEAD request in checkUrlAndRefresh blocks on network I/O, so it must run on the
        // executor and not on the UI thread.
        BackgroundExecutor.getInstance().submit(() -> retryCheck(errorCode));
        return false;
    }

    /**
     * Returns Object so the lambda passed to submit is a Callable, which is allowed to throw. A
     * failed HEAD request is fed back as the 403 marker: this uses up a retry but does not add to
     * errorCount.
     */
    private Object retryCheck(int errorCode) throws Exception {

        try {
            checkUrlAndRefresh(errorCode);
        } catch (IOException e) {
            // url check fail
            // report 403
            handlePlayError(DownloaderWrapper.PRELOAD_ERROR_403);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    @Override
    public FeedVideoView bindVideoData(VideoData data) {
        return setVideoData(data);
    }

    @Override
    public void setPauseWhenPrepared(boolean pause) {
        this.pauseWhenPrepared = pause;
    }

    /**
     * Consulted in onPrepared and in the progress runnable, together with
     * FeedPlayerState.shouldPause.
     */
    boolean pauseWhenPrepared = false;

    /**
     * start() acts only in the Playing state, so every path sets Playing before it prepares or
     * starts the player.
     */
    private VideoState playState = VideoState.Stopped;
    /**
     * Bound to the main looper, so work that background tasks post here runs on the UI thread.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());

    private VideoData videoData;

    /**
     * The vid whose effective-play timer is pending or has fired. It stops a second onPrepared for
     * the same vid from scheduling again, and stop() resets it to 0.
     */
    long scheduledVid = 0;
    Runnable effectivePlayRunnable;

    /**
     * Posts a check that runs after AppConfig2.getEffectivePlaySeconds() seconds; a value of 3
     * gives 3000 ms. The check reports only if the row is still Playing and uses videoData as it
     * is when the check runs. stop() cancels it.
     */
    private void scheduleEffectivePlay() {
        if (videoData == null) {
            return;
        }

        if (scheduledVid == videoData.getVid()) {
            return;
        }

        scheduledVid = videoData.getVid();
        effectivePlayRunnable = new Runnable() {

            @Override
            public void run() {
                if (playState == VideoState.Playing) {
                    EffectivePlayRecorder.getInstance().markReported(videoData.getVid());
                    // With no explicit play source, the default play source and the normal list
                    // source are reported.
                    if (playSource == null) {
                        eventBus.post(new VideoEffectivePlay(videoData, EMConstant.VideoPlaySource.Default, EMConstant.PlayListSource.normal));
                    } else {
                        eventBus.post(new VideoEffectivePlay(videoData, playSource, playListSource));
                    }
                }
            }
        };
        uiHandler.postDelayed(effectivePlayRunnable, AppConfig2.getEffectivePlaySeconds() * 1000);
    }

    /**
     * Sends the view report as a Gson JSON body; both the response and any error are ignored.
     */
    private void reportView(long vid) {
        if (videoData == null) {
            return;
        }

        VideoViewReq rq = new VideoViewReq(vid);
        String body = new com.google.gson.Gson().toJson(rq);
        Call<BaseRsp> call = pip.getApi().reportView(body);
        pip.enqueue(call, new RspCall<RealRsp<Object>>(Object.class) {

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onReturn(RealRsp<Object> rsp) {

            }
        });
    }

    /**
     * A debug aid that runs only when EMConstant.showPlayDiff is set. It computes the same elapsed
     * time as getElapsedSinceStart and shows it in a toast along with the negated preload flag.
     */
    private void logPlayDiff() {
        if (EMConstant.showPlayDiff) {
            final long currentTime = System.currentTimeMillis();
            if (EMConstant.startTime != 0 || EMConstant.feedStartTime != 0) {
                long diff;
                if (EMConstant.useFeedStartTime) {
                    diff = currentTime - EMConstant.feedStartTime;
                } else {
                    diff = currentTime - EMConstant.startTime;
                }

                DebugLog.log("onInfo: " + diff);
                boolean preloadSetup = false;
                try {
                    preloadSetup = logMonitor.isPreloadSetup();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastUtil.show(context.getApplicationContext(), "diff: " + diff + " preload " + !preloadSetup);
                Log.e("wolf_play_diff_time", String.valueOf(diff));
            }
        }
    }

    /**
     * 距 EMConstant 中记录的起始时间已经过的毫秒数，未记录时返回 0
     */
    private long getElapsedSinceStart() {
        final long currentTime = System.currentTimeMillis();
        if (EMConstant.startTime != 0 || EMConstant.feedStartTime != 0) {
            if (EMConstant.useFeedStartTime) {
                return currentTime - EMConstant.feedStartTime;
            } else {
                return currentTime - EMConstant.startTime;
            }
        }

        return 0;
    }

    /**
     * Reports only the seconds added since the last report. For example, onPause at 40 s sends 40;
     * a stop at 55 s then sends 15. lastReportedProgress is updated even when the difference is 0
     * or negative, and initPlay resets it to 0.
     */
    private void reportCompleteDuration(int durationInSecond) {
        int duration = durationInSecond - lastReportedProgress;
        lastReportedProgress = durationInSecond;
        if (duration <= 0) {
            return;
        }

        VideoViewCompleteReq report = new VideoViewCompleteReq(videoData, duration);
        String body = new com.google.gson.Gson().toJson(report);
        Call<BaseRsp> call = pip.getApi().reportViewComplete(body);
        pip.enqueue(call, new RspCall<RealRsp<Object>>(Object.class) {

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onReturn(RealRsp<Object> rsp) {

            }
        });
    }

    int lastReportedProgress = 0;
    /**
     * Reset to 0 at each startPlayback; handlePlayError raises it and stops retrying once it
     * exceeds 2.
     */
    int retryCount = 0; // 出错重试次数

    /**
     * Runs on a background thread. It issues a HEAD request with 10 s connect and read timeouts.
     * If connecting fails, the connection is closed and the IOException is rethrown, and
     * retryCheck treats that as a 403. A 403 fetches fresh URLs for the vid; any other response
     * clears the cached files and prepares again.
     */
    private void checkUrlAndRefresh(int errorCode) throws IOException {

        String urlForCheck = videoData.getPlayUrl();
        URL url = new URL(urlForCheck);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("HEAD");
        connection.setConnectTimeout(10 * 1000);

        connection.setReadTimeout(10 * 1000);
        int responseCode;
        try {
            connection.connect();
            responseCode = connection.getResponseCode();
        } catch (IOException e) {
            connection.disconnect();
            throw e;
        }

        if (responseCode == 403) {
            Pip pip = MainApplication.getInstance().getPip();
            VideoOneReq oneReq = new VideoOneReq(videoData.getVid());
            String body = new com.google.gson.Gson().toJson(oneReq);
            urlCheckCall = pip.getApi().getVideo(body);
            // The request is asynchronous, so the disconnect at the end of this method runs right
            // after enqueue, not after the reply.
            pip.enqueue(urlCheckCall, new RspCall<RealRsp<VideoData>>(VideoData.class) {

                @Override
                public void onError(Throwable e) {
                    if (e instanceof CodeThrowable) {
                        if ("V0002".equals(((CodeThrowable) e).code)) {
                            ToastUtil.show(context, "此视频已下架，请看下一条吧～");
                        }
                    }
                }

                @Override
                public void onReturn(RealRsp<VideoData> rsp) {
                    // The code V0002 makes both callbacks show the same toast and skip reloading.
                    if ("V0002".equals(rsp.code)) {
                        ToastUtil.show(context, "此视频已下架，请看下一条吧～");
                    } else if (rsp.data != null) {
                        // New URLs are applied only while the row is still Playing, so a late
                        // reply does not restart a row that has been stopped.
                        if (playState == VideoState.Playing) {
                            videoData.clearReturnedUrl();
                            videoData.setPlayUrl(rsp.data.getOriginPlayUrl());
                            videoData.setH265PlayUrl(rsp.data.getH265PlayUrl());

                            String playUrl = rsp.data.getPlayUrl();
                            logMonitor.setVU(playUrl);
                            // needReportPlay is false so that refreshing the URL does not post a
                            // second VideoPlay for the same play.
                            prepareVideo(true, false);
                        }
                    }
                }
            });
        } else {
            // 清除缓存
            if (videoData != null) {
                new File(videoData.getCompleteUrl()).delete();
                HttpProxyCacheServer proxy = getCacheProxy();
                // Also removes the proxy's partial download, so the next prepare fetches the video
                // from scratch.
                File partialFile = proxy.getTempFile(videoData.getPlayUrl());
                if (partialFile.exists()) {
                    partialFile.delete();
                }

                if (playSource == null) {
                    EventBus.getInstance().post(new VideoPlayFail(videoData, errorCode, EMConstant.VideoPlaySource.Default, EMConstant.PlayListSource.normal));
                } else {
                    EventBus.getInstance().post(new VideoPlayFail(videoData, errorCode, playSource, playListSource));
                }
            }

            // Unlike the 403 branch, this reload runs whatever the play state is and reports a new
            // play.
            prepareVideo(true, true);

        }
        try {
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ValueAnimator animator;
    DialogFragment netDialog;
    private SharedPreferences preferences;
    private final String dialogTag = "video_row_item_net_dialog_tag";
    /**
     * true or false while the surface listener is attached; stop() sets it to null.
     */
    Boolean surfaceDestroyed;

    private Pip pip;
    Call<BaseRsp> urlCheckCall;

    /**
     * Fills the holder's width and scales the height to keep the video's aspect ratio. For
     * example, a 720x1280 video in a 1080x1920 holder gives a ratio of 0.667 and a height of 1280
     * / 0.667 = 1920. If the holder is not laid out yet (width or height 0), the video's own size
     * is used; either way the view is centred.
     */
    private RelativeLayout.LayoutParams computeLayoutParams(int videoWidth, int videoHeight, int holderWidth,
        int holderHeight) {
        int width = videoWidth, height = videoHeight;

        if (holderWidth > 0 && holderHeight > 0) { // 按宽度填充
            height = (int) (videoHeight / ((float) videoWidth / holderWidth));
            width = holderWidth;
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        return layoutParams;
    }

    /**
     * 播放来源
     */
    private EMConstant.VideoPlaySource playSource = null;
    /**
     * playSource is cleared in stop(), while playListSource keeps its last non-null value across
     * plays.
     */
    private EMConstant.PlayListSource playListSource = EMConstant.PlayListSource.normal;
    /**
     * Drives the progress loop through message 123456.
     */
    WeakHandler weakHandler = new WeakHandler(this);
    private int replayCount = 0;
    /**
     * Sampled by the progress runnable, reset to 0 by prepareVideo, and read by stop() and
     * reportVideoOver.
     */
    int currentPosition; // 当前播放的位置
    int maxProgress = 100;

    /**
     * Preloads the video while the row is not playing. setPL records a timestamp even when an
     * active download makes the call return early. startPlayback stops the download before it
     * plays.
     */
    @Override
    public void startDownloading() {
        if (playState == VideoState.Playing) {
            return;
        }

        logMonitor.setPL(System.currentTimeMillis());

        if (downloader != null && downloader.isDownloading()) {
            return;
        }

        downloader = new DownloaderWrapper(context, udid, videoData, null);
        if (!logMonitor.isInit()) {
            logMonitor.init(videoData);
        }
        downloader.startDownloading();
    }

    private DownloaderWrapper downloader;

    private boolean isAllow4gDownload() {
        // Both the dialog and the toast write this preference to true, so the mobile-data prompt
        // appears once for as long as the preference stays set.
        return preferences.getBoolean("allow_4g_download", false);
    }

    private void setAllow4gDownload(boolean allowed) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("allow_4g_download", allowed);
        editor.commit();
    }

    /**
     * Shows the toast only the first time, then marks mobile data as allowed, so a later
     * startPlayback on mobile data goes on to prepare.
     */
    public void showMobileDataWarning() {
        if (isAllow4gDownload()) {
            return ;
        }

        setAllow4gDownload(true);
        ToastUtil.show(context, "当前为非Wi-Fi环境，请注意流量消耗");
    }

    /**
     * Does nothing if the dialog is already attached or mobile data is already allowed. The
     * preference is set before the dialog is shown, so a failure to show still counts as shown.
     * Dismissing the dialog calls prepareVideo(true, true).
     */
    @Override
    public synchronized void showNetDialog() {
        if (context == null) return;

        if (netDialog != null && netDialog.isAdded() || isAllow4gDownload()) {
            return;
        }

        if (netDialog == null) {
            createNetDialog();
        }

        if (context != null && context instanceof AppCompatActivity && !((AppCompatActivity) context).isFinishing()) {
            setAllow4gDownload(true);
            try {
                netDialog.showDialog(((AppCompatActivity) context).getSupportFragmentManager(), dialogTag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void createNetDialog() {
        netDialog = com.lorvidor.elvetor.uikit.dialog.DialogFactory.create(context.getResources().getString(R.string.net_alert_title),
            context.getResources().getString(R.string.not_wifi_alert),
            context.getResources().getString(R.string.net_alert_button))
            .setOption(new com.lorvidor.elvetor.uikit.dialog.DialogOption()).setOnDismissListener(new com.lorvidor.elvetor.uikit.dialog.OnDismissListener() {

                @Override
                public void onDismiss() {
                    prepareVideo(true, true);
                }
            });
    }

    /**
     * dismissAllowingStateLoss lets the dismissal go through even after the activity has saved its
     * state.
     */
    public void dismissNetDialog() {
        if ((netDialog != null && netDialog.isVisible()) && context instanceof Activity && !((Activity) context).isFinishing()) {
            netDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The watched time is reported in seconds as position / 1000 plus replayCount full durations.
     * For example, position 45000 ms, replayCount 2 and duration 30 give 105. The progress loop
     * stops in every state, but only a Playing row moves to Paused.
     */
    @Override
    public void onPause(boolean isFull) {
        if (videoData == null) {
            return;
        }

        videoView.setPlayerRelease(true);

        reportCompleteDuration(videoView.getCurrentPosition() / 1000 + replayCount * videoData.getDuration());

        stopProgressTimer();
        if (playState != VideoState.Playing) {
            return;
        }

        playState = VideoState.Paused;
        videoView.pause();
    }

    private Runnable progressRunnable;


    /**
     * The effective-play timer is cancelled before the Stopped check, so it never fires after
     * stop, even for a row that was already Stopped. The Stopped check keeps a second stop() from
     * reporting the duration and the VideoOver event twice.
     */
    @Override
    public void stop() {
        scheduledVid = 0;
        surfaceDestroyed = null;

        if (effectivePlayRunnable != null) {
            uiHandler.removeCallbacks(effectivePlayRunnable);
        }
        videoView.pause();
        if (playState == VideoState.Stopped) {
            return;
        }

        playState = VideoState.Stopped;
        // Uses the last position sampled by the progress loop, not a fresh player query, because
        // the player was just paused.
        reportCompleteDuration(currentPosition / 1000 + replayCount * videoData.getDuration());

        if (downloader != null && downloader.isDownloading()) {
            downloader.stopDownloading();
        }

        cancelProgressTimer();

        // Posted so that the view changes run on the UI thread whatever thread calls stop().
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                videoView.stopPlayback();
                videoView.setVisibility(View.GONE);
                // The listener stays detached until showPlayer reattaches it on the next prepare.
                videoView.setSurfaceListener(null);
                coverImage.setVisibility(View.VISIBLE);

                dismissNetDialog();
                hideProgress();
                resetProgress();
            }
        });

        // Defaults are filled in just for reportVideoOver; playSource is then cleared, so the next
        // play without a source takes the ClientShow path in reportPlay.
        if (playSource == null) {
            playSource = EMConstant.VideoPlaySource.Default;
        }

        if (playListSource == null) {
            playListSource = EMConstant.PlayListSource.normal;
        }
        reportVideoOver();
        playSource = null;
    }


    /**
     * 上报视频播放结束
     */
    @Override
    public void reportVideoOver() {
        double positionInSecond = (double) currentPosition / 1000;
        double durationInSecond = replayCount * videoData.getDuration() + positionInSecond;
        HashMap<String, String> map = new HashMap<>();
        map.put("duration", String.valueOf(durationInSecond));
        map.put("udid", MainApplication.getInstance().getUdid());
        map.put("ab_group_id", AppConfig2.getAbGroupId());

        try {
            MobclickAgent.onEvent(MainApplication.getInstance(), "video_over", map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        eventBus.post(new VideoOver(videoData, playSource, playListSource, positionInSecond, replayCount, 0, playStartTime, firstRenderDelay, stallCount, bufferStartTime, 0L, "single"));
        replayCount = 0;

        logMonitor.doReport();
        if (getCacheProxy() != null && cacheErrorListener != null) {
            getCacheProxy().getErrorListeners().remove(cacheErrorListener);
        }

        cacheErrorListener = null;
    }

    public void replay() {
        reportPlay(EMConstant.VideoPlaySource.Replay);
    }

    @Override
    public RelativeLayout getItemView() {
        return container;
    }


    /**
     * Stores the data even when it is null. For non-null data it resizes the cover once, after the
     * next layout pass, when the container's size is known; the listener removes itself, so it
     * runs a single time.
     */
    public VideoRowItemViewImpl setVideoData(VideoData data) {
        videoData = data;
        if (data == null) {
            return this;
        }

        coverImage.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    coverImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    RelativeLayout.LayoutParams layoutParams = computeLayoutParams(data.getWidth(), data.getHeight(), container.getWidth(),
                        container.getHeight());
                    coverImage.setLayoutParams(layoutParams);
                }
            });

        return this;
    }


    /**
     * With a null source, ClientShow is posted at most once per vid, through ClientShowRecorder,
     * and VideoPlay is posted with default sources. An explicit source is posted with the current
     * playListSource. Either way, the play count increases.
     */
    public void reportPlay(EMConstant.VideoPlaySource source) {

        if (videoData == null) {
            return;
        }

        if (source == null) {

            long vid = videoData.getVid();
            if (!ClientShowRecorder.getInstance().isReported(vid)) {
                ClientShowRecorder.getInstance().markReported(vid);

                eventBus.post(new ClientShow(videoData, EMConstant.ClientShowFrom.Default, EMConstant.PlayListSource.normal));
            }

            eventBus.post(new VideoPlay(videoData, EMConstant.VideoPlaySource.Default, EMConstant.PlayListSource.normal));

        } else {
            eventBus.post(new VideoPlay(videoData, source, playListSource));
        }

        videoData.increasePlayNum();
    }

    void postToUi(Runnable r) {
        uiHandler.post(r);
    }

    /**
     * Created on first use and kept across prepares; release() unregisters it.
     */
    com.danikula.videocache.b_2 cacheListener;

    /**
     * Any current playback is stopped and the position reset before loading. Without a proxy, the
     * raw URL is set on the UI thread. With a proxy, the progress and error listeners are
     * registered, and the proxy URL is resolved on BackgroundExecutor before it is posted back.
     * needReportPlay posts VideoPlay with the current playSource.
     */
    public void prepareVideo(boolean play, boolean needReportPlay) {
        if (videoView.isInPlaybackState()) {
            videoView.stopPlayback();
        }

        currentPosition = 0;

        postToUi(() -> showPlayer());

        HttpProxyCacheServer proxy = getCacheProxy();
        logMonitor.setPreloadFileLength();
        if (videoData == null) {
            return;
        }

        if (proxy == null) {
            postToUi(() -> playFromUrl(play));
        } else {
            if (cacheListener == null) {
                cacheListener = new CacheProgressListener();
            }
            proxy.registerCacheListener(cacheListener, videoData.getPlayUrl());

            if (cacheErrorListener == null) {
                cacheErrorListener = new CacheErrorListener();
            }
            proxy.addErrorListener(cacheErrorListener);
            BackgroundExecutor.getInstance().execute(() -> playFromProxy(proxy, play));
        }

        if (needReportPlay) {
            reportPlay(playSource);
        }
    }

    /**
     * Reattaches the surface listener that stop() removed and makes the video view visible again.
     */
    private void showPlayer() {
        videoView.setSurfaceListener(surfaceListener);
        videoView.setVisibility(View.VISIBLE);
    }

    private void playFromUrl(boolean play) {
        videoView.setVideoPath(videoData.getPlayUrl(), videoData.getH265(), videoData.getVid());
        if (play) {
            start();
        }
    }

    /**
     * Runs on a background thread. The proxy URL is built from the URL passed through
     * getPlayUrlWithout403.
     */
    private void playFromProxy(HttpProxyCacheServer proxy, boolean play) {
        String localUrl = proxy.getProxyUrl(DownloaderWrapper.getPlayUrlWithout403(videoData.getPlayUrl()));

        if (videoData != null) {
            String playUrl = videoData.getPlayUrl();
            if (!TextUtils.isEmpty(playUrl)) {
                logMonitor.setVU(playUrl);
            }
        }

        postToUi(() -> playProxyUrl(play, localUrl));
    }

    /**
     * Only a call with play set sets the path and starts. playStartTime is taken once per initPlay
     * cycle, since initPlay resets it to 0, and firstRenderDelay is measured against it.
     */
    private void playProxyUrl(boolean play, String realUrl) {
        if (!play) {
            return;
        }

        videoView.setVideoPath(realUrl, videoData.getH265(), videoData.getVid());
        if (playStartTime == 0L) {
            playStartTime = getElapsedSinceStart();
        }

        if (play) {
            start();
        }
    }

    /**
     * The application-wide proxy; callers here check it for null before using it.
     */
    private HttpProxyCacheServer getCacheProxy() {
        return MainApplication.getProxy();
    }

    /**
     * Does nothing unless playState is already Playing. setPlayerRelease(false) undoes the
     * setPlayerRelease(true) that onPause sets.
     */
    @Override
    public void start() {
        if (playState != VideoState.Playing) {
            return;
        }

        videoView.setPlayerRelease(false);

        DebugLog.log("actually playVideo ");
        videoView.start();
        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                showProgress();
            }
        });
    }

    /**
     * Stops loadLogo from requesting the image again; reset() clears it.
     */
    private boolean logoLoaded = false;

    /**
     * The cover is made visible on every call, but the image is requested only once until reset().
     * A failed load is logged with the time since the request, but only when the library supplies
     * an error drawable.
     */
    @Override
    public void loadLogo() {
        coverImage.setVisibility(View.VISIBLE);

        if (logoLoaded) {
            return;
        }

        if (videoData == null) {
            return;
        }

        long startTime = System.currentTimeMillis();
        ImageLoader.with(context).load(videoData.getLogo()).into(
            new SimpleTarget<Drawable>() {

                @Override
                public void onResourceReady(Drawable drawable, @Nullable Transition<? super Drawable> transition) {

                    applyLogo(drawable, transition);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    if (errorDrawable != null) {

                        Map<String, Object> extraMap = new HashMap<>();
                        Long duration = System.currentTimeMillis() - startTime;
                        extraMap.put("duration", duration);
                        extraMap.put("extra", errorDrawable.toString());
                        LogUtil.getInstance().sendLog(context, "video_logo_load_fail", "row", extraMap);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                    super.onLoadCleared(placeholder);
                }

                // Forces the cover visible only when the row is not playing, and sets logoLoaded
                // once the image arrives.
                void applyLogo(Drawable drawable, Transition<? super Drawable> transition) {
                    if (coverImage != null && playState != VideoState.Playing) {
                        coverImage.setVisibility(View.VISIBLE);
                    }

                    if (coverImage != null) {
                        coverImage.setImageDrawable(drawable);
                    }

                    logoLoaded = true;
                }
            }
        );

    }

    /**
     * Clears the cover and marks the row Stopped without stopping the player, so the next
     * startPlayback goes through prepareVideo.
     */
    @Override
    public void reset() {
        coverImage.setImageDrawable(null);
        logoLoaded = false;
        playState = VideoState.Stopped;
    }

    /**
     * Clears the proxy's whole error-listener list, not only cacheErrorListener. With context set
     * to null, startPlayback and showNetDialog return early from then on.
     */
    @Override
    public void release() {
        titleView = null;
        if (getCacheProxy() != null && cacheListener != null) {
            getCacheProxy().unregisterCacheListener(cacheListener);
            cacheListener = null;
        }
        if (getCacheProxy() != null) {
            getCacheProxy().getErrorListeners().clear();
        }
        cacheErrorListener = null;
        context = null;
        cancelProgressTimer();
    }

    /**
     * bringToFront keeps the bar drawn above the video view.
     */
    private void resetProgress() {
        progressBar.setProgress(0);
        progressBar.bringToFront();
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        startProgressTimer();
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * A separate log record per row, bound lazily to videoData on first use.
     */
    private VideoLogMonitor logMonitor = new VideoLogMonitor();

    /**
     * Read when buffering is classified in onInfo; nothing shown here sets it to false.
     */
    private boolean firstLoad = true;

    private void stopProgressTimer() {
        cancelProgressTimer();
    }

    /**
     * Builds the runnable once. Each call schedules one message 123456, 200 ms later;
     * handleWeakMessage runs the runnable on BackgroundExecutor and calls this method again,
     * giving a loop that lasts until cancelProgressTimer removes the pending message.
     */
    private void startProgressTimer() {
        if (progressRunnable == null) {
            progressRunnable = new Runnable() {

                @Override
                public void run() {
                    int duration = videoView.getDuration();
                    progress = 0;
                    // Progress is a percentage of the duration, so 15000 ms of 60000 ms gives 25.
                    // If the duration is unknown (-1 or 0), the bar shows 0 and currentPosition
                    // keeps its old value.
                    if (duration != -1 && duration != 0) {
                        currentPosition = videoView.getCurrentPosition();
                        progress = (int) (((float) currentPosition / duration) * maxProgress);
                    }
                    uiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                        }
                    });

                    // Applies a requested pause while playback runs, so pauseWhenPrepared also
                    // takes effect after preparation.
                    if (videoView.isPlaying() && pauseWhenPrepared) {
                        if (FeedPlayerState.shouldPause) {
                            videoView.pause();
                            playState = VideoState.Paused;
                        }
                    }


                }
            };
        }

        // 进度刷新消息
        weakHandler.sendEmptyMessageDelayed(123456, 200);
    }

    private void cancelProgressTimer() {
        weakHandler.removeMessages(123456);
    }

    /**
     * Any message code other than the progress tick sets the logMonitor Tn flag to true.
     */
    @Override
    public void handleWeakMessage(Message msg) {
        if (msg.what == 123456) {
            if (progressRunnable != null) {
                BackgroundExecutor.getInstance().execute(progressRunnable);
            }
            startProgressTimer();
        } else {
            if (logMonitor != null) {
                logMonitor.setTn(true);
            }
        }
    }

    /**
     * When an active network exists but is not connected, codes below 2000 are logged only as errt
     * 2006. Codes 2005 and 3000 are also logged as VErrt, and 4000 adds its unknown reason as
     * extra. Every code that gets this far opens a new record, flagged true only for 3000. If
     * there is no active network info, every code goes to the general handling below.
     */
    private void handleCacheError(ProxyCacheException error) {
        ConnectivityManager connectivityManager = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
                    if (error.getCode() < 2000) {
                        logMonitor.setErrt("2006");
                        return;
                    }
                }
            }
        }

        switch (error.getCode()) {
            case 2005:
            case 3000:
                logMonitor.setVErrt(error.getCode());
                break;
        }
        if (error.getCode() == 4000) {
            if (!TextUtils.isEmpty(error.getUnknownReason())) {
                logMonitor.setExtra(error.getUnknownReason());
            }
        }

        logMonitor.setErrt(error.getCode() + "");
        logMonitor.doNewRecord(playSource, error.getCode() == 3000);
    }

    /**
     * Routes proxy cache errors into the same logging as the synthetic error from handlePlayError.
     */
    class CacheErrorListener implements HttpProxyCacheServer.ErrorListener {

        @Override
        public void onCacheError(ProxyCacheException error) {
            handleCacheError(error);
        }
    }


    /**
     * Of the four callbacks, only two act: one marks the buffer finished once more than 97 percent
     * is available, and one forwards download speed stats; the other two do nothing.
     */
    class CacheProgressListener implements com.danikula.videocache.b_2 {

        @Override
        public void a(File cacheFile, String url, int percentsAvailable) {

            // 97 is the threshold this listener uses; 98 percent and above counts as buffered.
            if (percentsAvailable > 97 && logMonitor != null) {
                logMonitor.setBufferFinish();
            }

        }

        @Override
        public void a(String url, String cacheKey, long downloaded, int streamSpeed, Exception errorInfo, boolean terminate) {

        }

        @Override
        public void a(String url, double downloadDuration, long fileSize) {
            if (logMonitor != null) {
                logMonitor.onBufferDownloadSpeed(url, downloadDuration, fileSize);
            }

        }

        @Override
        public void a(String host, String url, String ip, int port, int negotiateCost, Exception error) {

        }
    }

    private enum VideoState {
        Playing, Paused, Stopped
    }

    long firstRenderDelay; // 首次加载到首次渲染显示的延时
    long playStartTime; // 第一次调用 playVideo 的时间
    int stallCount; // 出现卡顿的次数
    long bufferStartTime; // 第一次卡顿的时间，用于计算首次卡顿时间
    /**
     * Static, so it is shared by every row in the process; it controls the cover-hiding delay in
     * onInfo.
     */
    static private boolean firstFrameRendered = false;
    public boolean firstFlag;
    public boolean secondFlag;
    int startCount;
    int progress;
    int prepareCount;
    /**
     * Created on first use in prepareVideo or in the Paused branch; reportVideoOver removes it
     * from the proxy.
     */
    HttpProxyCacheServer.ErrorListener cacheErrorListener;

    @Override
    public void mute() {
        if (animator != null) {
            // Ending the animator jumps it to its end value and runs its listeners before the
            // volume is set to zero.
            animator.end();
        }
        videoView.setVolume(0.0F);
    }

    @Override
    public void unmute() {
        videoView.setVolume(1.0F);
    }

    /**
     * Resets the counters for each play session so that the delay, stall, replay and duration
     * reports start fresh. It opens a log record if none is pending, then stamps the time the play
     * was entered.
     */
    @Override
    public void initPlay(EMConstant.VideoPlaySource source, EMConstant.PlayListSource listSource, List<View> bindData) {
        stallCount = 0;
        bufferStartTime = 0L;
        playStartTime = 0L;
        firstRenderDelay = 0L; // 0 有特殊意义，所以不能以 0 作为错误时的默认值
        firstFlag = false;
        secondFlag = false;

        lastReportedProgress = 0;
        // 首次播放（包括继续）都重新计算
        errorCount = 0;
        replayCount = 0;
        startCount = 0;

        if (!logMonitor.isInit()) {
            logMonitor.init(videoData);
        }

        if (logMonitor.isEmpty()) {
            logMonitor.doNewRecord(playSource, true);
        }

        // record playing time
        logMonitor.setInw(System.currentTimeMillis());

        DebugLog.log("initPlay 111");
        play(source, listSource, bindData);
    }


    @Override
    public void play(EMConstant.VideoPlaySource source, EMConstant.PlayListSource listSource, List<View> bindData) {
        startPlayback(source, listSource, true, false, false, bindData);
    }

    /**
     * retryCount and prepareCount are reset even if the call returns early. Sources are replaced
     * only by non-null values. The old state is saved and Playing is set before any branch, so
     * that start() works in both the Stopped and the Paused path. A null context returns while the
     * state is already Playing.
     */
    @Override
    public void startPlayback(EMConstant.VideoPlaySource source, EMConstant.PlayListSource listSource, boolean play, boolean replay, boolean needPause, List<View> bindData) {

        if (downloader != null) {
            downloader.stopDownloading();
        }

        retryCount = 0;
        prepareCount = 0;

        if (videoData == null || videoData.getPlayUrl() == null) {
            Log.e("VideoViewGroup", "mVideoData == null");
            return;
        }

        uiHandler.post(new Runnable() {

            @Override
            public void run() {
                resetProgress();
            }
        });

        if (playState == VideoState.Playing) {
            return;
        }

        if (listSource != null) {
            playListSource = listSource;
        }
        if (source != null) {
            playSource = source;
        }

        VideoState oldState = playState;
        playState = VideoState.Playing;

        if (context == null) {
            return;
        }

        Boolean wifiNetwork = NetworkUtil.getNetworkType(context) == 1;
        if (!NetworkUtil.isNetworkAvailable(context.getApplicationContext())) {

            // With no network, a toast is shown and the state goes back to Stopped on the UI
            // thread.
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.show(context, "没有网络连接，请检查网络");
                    playState = VideoState.Stopped;
                }
            });

        } else if (!wifiNetwork && !isAllow4gDownload()) {

            // On mobile data without permission, only the warning is shown and nothing is prepared
            // on this call; the warning grants the permission for later calls.
            if (playState == VideoState.Playing) {
                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        showMobileDataWarning();
                    }
                });
            }

        } else {

            switch (oldState) {
                case Stopped:
                    prepareVideo(play, true);
                    break;
                case Paused:
                    // In the Paused path, replay posts a VideoPlay with the Replay source before
                    // playback resumes.
                    if (replay) {
                        replay();
                    }

                    if (!logMonitor.isInit()) {
                        logMonitor.init(videoData);
                    }

                    // The Paused path skips prepareVideo, so when a fresh log record starts, the
                    // URL and the cache error listener are set up here.
                    if (logMonitor.isEmpty()) {
                        logMonitor.doNewRecord(source, false);

                        logMonitor.setVU(videoData.getPlayUrl());
                        if (cacheErrorListener == null) {
                            cacheErrorListener = new CacheErrorListener();
                        }
                        getCacheProxy().a(cacheErrorListener);

                    }
                    start();
                    break;
            }
        }
    }

}
