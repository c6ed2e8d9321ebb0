/*
 * Controls the video in one feed row. It finds its views inside the given container, plays the
 * item's URL through the app-wide caching proxy when one exists, and keeps a
 * Playing/Paused/Stopped state that every start, resume, pause, retry and comment step checks. A
 * typical run is prepareForPlay or play, then startPlayback, then loadVideo, which posts the path
 * change to the main thread; the player's prepared, info, completion and error listeners then
 * drive progress, reporting and recovery. stop reports watched time, the video-over event and
 * browsed comments, and resets the UI. Scrolling comments move between CommentManager and the
 * cached sparse arrays through the save, load and restore helpers.
 */
package com.lorvidor.elvetor.libs.feed;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.ProxyCacheException;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.commonlib.ThreadManager;
import com.lorvidor.elvetor.commonlib.WeakHandler;
import com.lorvidor.elvetor.ijk.IjkVideoView;
import com.lorvidor.elvetor.libs.comment.CommentManager;
import com.lorvidor.elvetor.libs.comment.CommentMarqueeView;
import com.lorvidor.elvetor.network.comment.CommentBrowseReq;
import com.lorvidor.elvetor.network.comment.CommentGetReq;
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
import com.lorvidor.elvetor.pip.net.NetworkUtil;
import com.lorvidor.elvetor.util.ClientShowRecorder;
import com.zalretor.android.lib.util.AndroidUtil;
import com.lorvidor.elvetor.util.CommentConfig;
import com.lorvidor.elvetor.util.DeviceUtil;
import com.lorvidor.elvetor.util.EMConstant;
import com.lorvidor.elvetor.util.EffectivePlayRecorder;
import com.lorvidor.elvetor.util.EventTracker;
import com.lorvidor.elvetor.util.NetworkChangeManager;
import com.lorvidor.elvetor.util.TimerManager;
import com.lorvidor.elvetor.utilView.NetworkTipDialog;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.core.base.param.CommentData;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.libs.glide.GlideApp;
import com.zalretor.comment.util.AnalyticsTracker;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import retrofit2.Call;

import tv.danmaku.ijk.media.uhplayer.IMediaPlayer;

/**
 * Implements the weak-handler callback so that messages NetworkChangeManager sends to
 * messageHandler end up in handleWeakMessage.
 */
public class VideoRowItemView implements WeakHandler.WeakHandlerCallback {

    /**
     * Read from DeviceData at construction and passed to each DownloaderWrapper this row creates.
     */
    private String udid;

    private Context context;

    private EventTracker eventLogger;

    private SharedPreferences prefs;

    /**
     * Root of the row; the constructor looks up every child view here by id and takes context from
     * it.
     */
    private RelativeLayout container;
    private IjkVideoView videoView;
    private ImageView coverImage;
    private RelativeLayout coverLayout;
    private ProgressBar progressBar;
    private TextView debugView;
    private RelativeLayout commentFloatingLayout;
    private CommentMarqueeView marqueeView;
    private DownloaderWrapper downloader;
    /**
     * Runs view work on the main looper; startPlayback, loadVideo and stop post their UI changes
     * here.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The progress TimerTask runs on the timer's thread, so progress-bar updates and timer-driven
     * pauses are posted back through this handler.
     */
    Handler progressHandler = new Handler(Looper.getMainLooper());
    private VideoData videoData;//媒体信息
    private CommentManager commentManager;//评论管理类//弹幕管理入口
    private NetworkTipDialog networkDialog;//网络状态提示框
    /**
     * Reset to 0 by resetComments.
     */
    int commentNum = 0;

    /**
     * Boolean, not boolean: true after the surface is created, false after it is destroyed, and
     * null after stop.
     */
    Boolean surfaceReady;//surfaceView是否可以播放

    /**
     * Cancelled by cancelRequests along with redirectCall.
     */
    Call<BaseRsp> pendingCall;

    /**
     * Holds the video refetch started by recoverFromError after a 403, so cancelRequests can
     * cancel it.
     */
    Call<BaseRsp> redirectCall;

    /**
     * The delayed effective-play check for the current vid; stop removes it from delayHandler so
     * it cannot fire after the row stops.
     */
    Runnable effectivePlayTask;
    /**
     * Created with new Handler() in the constructor, so it posts to the looper of the thread that
     * built this row.
     */
    Handler delayHandler;
    /**
     * Vid whose effective-play check was last scheduled; 0 means none. It stops a second schedule
     * for the same vid, and stop resets it.
     */
    long lastEffectiveVid;
    /**
     * 远程的所有评论
     */
    List<CommentData> comments = new ArrayList<>();
    /**
     * 新添加的评论
     */
    List<CommentData> newComments = new ArrayList<>();
    /**
     * Cleared by resetComments and clearComments.
     */
    List<CommentData> bufferedComments = new ArrayList<>();
    /**
     * Cleared only by clearComments.
     */
    List<Object> items = new ArrayList<>();
    /***
     * 从弹幕管理类取出的评论缓存
     */
    private SparseArray<CommentData> cachedComments;
    /**
     * Paired with cachedComments; both are snapshots taken from commentManager and handed back to
     * it through setCommentData in resumeComments. Both are nulled when comments are discarded.
     */
    private LongSparseArray<SparseArray<CommentData>> cachedCommentGroups;
    /**
     * Set when the marquee finishes a loop. When autoPlayEnabled is true, the next comment loop
     * waits for video completion instead of starting at once.
     */
    boolean commentsPending;

    // statistics
    int stallCount;
    /**
     * bufferDuration, startTime and firstRenderDelay are reset by the constructor and
     * prepareForPlay and sent with VideoOver; startTime is set once per play in loadVideo.
     */
    long bufferDuration;
    long startTime;
    /**
     * Time from startTime to the first rendered frame, in the units of getPlayElapsedTime; set
     * once per play.
     */
    long firstRenderDelay;
    /**
     * The running volume fade, if any; mute ends it before setting volume 0.
     */
    ValueAnimator volumeAnimator;
    /**
     * Registered with the proxy for the current play URL. Null means none is registered; loadVideo
     * and the completion path register one only when this is null.
     */
    com.lorvidor.elvetor.libs.feed.CacheListener cacheListener;
    /**
     * Added to the proxy's error listeners by loadVideo or a Paused resume, and removed in
     * reportVideoOver.
     */
    HttpProxyCacheServer.ErrorListener cacheErrorListener;
    /**
     * Progress is scaled to 0..progressMax; the bar's max is set to the same value in the
     * constructor.
     */
    int progressMax = 100;
    /**
     * Player position in milliseconds, sampled by the progress timer every 200 ms and reset to 0
     * by loadVideo. stop and reportVideoOver use this sample, not a live read.
     */
    int currentPosition;
    private TimerTask progressTimer;
    private VideoState playState;
    /**
     * True once the cover drawable is set, so showCover skips loading it again; clearCover resets
     * it.
     */
    private boolean coverLoaded = false;
    /**
     * Null means the default source. stop fills in Default before reporting, then sets it back to
     * null.
     */
    private EMConstant.VideoPlaySource playSource = null;
    private EMConstant.PlayListSource playListSource = EMConstant.PlayListSource.normal;
    /**
     * Stops loadMoreComments from starting a second request while one is marked in flight.
     */
    private boolean commentRequesting = false;
    /**
     * Stamped when a comment page is requested; -1 means none since the last resetComments.
     */
    private long commentRequestTime = -1;
    int recoverCount;
    /**
     * Number of loop replays in the current play. Watched seconds add replayCount times the video
     * duration.
     */
    private int replayCount;
    /**
     * While true, a buffering start at position 0 is logged as a first-play stall.
     */
    private boolean isFirstLoad = true;
    /**
     * Marquee offset saved by saveOrClearComments(false) and applied again by resumeComments; it
     * is zeroed when comments are discarded or a loop completes.
     */
    private int commentOffset;
    /**
     * 视频日志
     */
    private VideoLogMonitor logMonitor = new VideoLogMonitor();
    /**
     * 网络变化消息处理
     */
    private WeakHandler messageHandler = new WeakHandler(this);

    /**
     * Together with PlayPauseState.shouldPause, this pauses the video once it is prepared and
     * again on each progress tick.
     */
    boolean pauseWhenReady = false;
    boolean isDetached = false;

    /**
     * Only checked in onPrepared and in the progress timer, so changing it takes effect at the
     * next prepare or the next 200 ms tick.
     */
    public void setPauseWhenReady(boolean pauseWhenReady) {
        this.pauseWhenReady = pauseWhenReady;
    }

    /**
     * Schedules at most one check per vid, because lastEffectiveVid must differ. The delay is the
     * configured seconds times 1000; for example, 3 gives 3000 ms. When the check fires, the vid
     * is recorded and VideoEffectivePlay is logged only if the row is still Playing, so a pause or
     * stop before then produces no event.
     */
    private void scheduleEffectivePlayReport() {
        if (videoData != null && lastEffectiveVid != videoData.getVid()) {
            lastEffectiveVid = videoData.getVid();

            effectivePlayTask = new Runnable() {

                @Override
                public void run() {
                    if (playState == VideoState.Playing) {
                        // Recording the vid makes onPrepared skip scheduling for this vid later,
                        // even after lastEffectiveVid is reset.
                        EffectivePlayRecorder.getInstance().add(videoData.getVid());

                        if (playSource == null) {
                            eventLogger.log(new VideoEffectivePlay(videoData,
                                EMConstant.VideoPlaySource.Default,
                                EMConstant.PlayListSource.normal));
                        } else {
                            eventLogger.log(
                                new VideoEffectivePlay(videoData, playSource, playListSource));
                        }
                    }
                }
            };

            delayHandler.postDelayed(effectivePlayTask,
                DeviceUtil.getEffectivePlaySeconds(MainApplication.getInstance()) * 1000);
        }
    }

    /**
     * 进行上报
     */
    private void reportVideoView() {

        if (videoData == null) {
            return;
        }

        // Called from onPrepared, so every prepare, including a reload after an error, sends one
        // view report. The response and any error are ignored.
        String json = new Gson().toJson(new VideoViewReq(videoData));

        Call<BaseRsp> c = pip.getApi().reportVideoView(json);

        RspCall rspCall = new RspCall(Object.class) {

            @Override
            public void onReturn(Object rsp) {
                handleResult((RealRsp<Object>) rsp);
            }

            public void handleResult(RealRsp<Object> rsp) {

            }

            @Override
            public void onError(Throwable e) {

            }
        };

        pip.enqueue(c, rspCall);
    }

    /**
     * 统计弹层
     */
    private void logPlayDiffTime() {
        // 弹出第一帧渲染出来时间
        if (EMConstant.playDiffEnabled) {
            long firstShowTime = System.currentTimeMillis();

            if (EMConstant.clickTime != 0 || EMConstant.startupTime != 0) {
                long diff = firstShowTime;

                if (EMConstant.isStartup) {
                    diff -= EMConstant.startupTime;
                } else {
                    diff -= EMConstant.clickTime;
                }

                ToastUtil.show(context.getApplicationContext(), "diff: " + diff);

                Log.e("tester_play_diff_time",
                    String.valueOf(diff));
            }
        }
    }

    /**
     * Milliseconds since startupTime when isStartup, otherwise since clickTime; 0 when both stamps
     * are 0. For example, clickTime 1000 and now 1800 give 800. loadVideo stores this as
     * startTime, and first render subtracts startTime from it.
     */
    private long getPlayElapsedTime() {
        long firstRenderTime = System.currentTimeMillis();

        if (EMConstant.clickTime != 0 || EMConstant.startupTime != 0) {
            if (EMConstant.isStartup) {
                return firstRenderTime - EMConstant.startupTime;
            } else {
                return firstRenderTime - EMConstant.clickTime;
            }
        }

        return 0;
    }

    /**
     * Last reported watch position in seconds; reportWatchProgress sends only the increase past
     * it.
     */
    int lastReportedPosition;

    /**
     * Sends only the seconds gained since the last report. For example, last 5 and position 12
     * send 7 and store 12. A zero or negative delta sends nothing but still stores the lower
     * position, so the next delta counts from there.
     */
    private void reportWatchProgress(int position) {
        int delta = position - lastReportedPosition;
        lastReportedPosition = position;

        if (delta <= 0) {
            return;
        }

        String json = new Gson().toJson(new VideoViewCompleteReq(videoData, delta));
        Call<BaseRsp> c = pip.getApi().reportVideoViewComplete(json);

        RspCall rspCall = new RspCall(Object.class) {

            @Override
            public void onReturn(Object rsp) {
                handleResult((RealRsp<Object>) rsp);
            }

            public void handleResult(RealRsp<Object> rsp) {

            }

            @Override
            public void onError(Throwable e) {

            }
        };

        pip.enqueue(c, rspCall);
    }

    /**
     * Runs on a ThreadManager worker because it does blocking network I/O. A HEAD request with 10
     * s connect and read timeouts probes the play URL. A 403 refetches the video by vid and swaps
     * in the new URL. Any other response deletes the file at the complete-cache path, logs
     * VideoPlayFail and reloads with a play report. The connection is closed in finally on every
     * path.
     */
    private void recoverFromError(int errorCode) throws IOException {
        HttpURLConnection connection = null;
        URL url = new URL(videoData.getPlayUrl());
        connection = (HttpURLConnection) url.openConnection();
        try {
        connection.setRequestMethod("HEAD");
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.connect();
        int responseCode = connection.getResponseCode();

        if (responseCode == 403) {
            Pip pip = MainApplication.getInstance().getPip();
            VideoOneReq req = new VideoOneReq(videoData.getVid());
            redirectCall = pip.getApi().getVideo(new Gson().toJson(req));
            RspCall call = new RspCall(VideoData.class) {
                @Override
                public void onReturn(Object rsp) {
                    handleResult((RealRsp<VideoData>) rsp);
                }

                public void handleResult(RealRsp<VideoData> rsp) {
                    // This response code shows the removed-video toast and nothing is reloaded.
                    if ("V0002".equals(rsp.code)) {
                        ToastUtil.show(context, "此视频已下架，请看下一条吧～");
                    } else {
                        // The refetch is asynchronous, so it reloads only if the row is still
                        // Playing; the reload passes reportPlay false, so no second VideoPlay is
                        // logged.
                        if (rsp.data != null && playState == VideoState.Playing) {
                            videoData.setPlayUrl(rsp.data.getPlayUrl());
                            logMonitor.setVU(rsp.data.getPlayUrl());
                            loadVideo(true, false);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {

                }
            };

            pip.enqueue(redirectCall, call);
        } else {
            if (videoData != null) {
                // Removes the file at the complete-cache path before reloading, so the next load
                // does not read that file.
                new File(videoData.getCompleteUrl()).delete();

                if (playSource == null) {
                    EventTracker.getInstance(context).log(
                        new VideoPlayFail(videoData, errorCode, EMConstant.VideoPlaySource.Default,
                            EMConstant.PlayListSource.normal));
                } else {
                    EventTracker.getInstance(context).log(
                        new VideoPlayFail(videoData, errorCode, playSource, playListSource));
                }
            }
            // autoplay and reportPlay are both true, so the reload logs another VideoPlay.
            loadVideo(true, true);
        }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Fits the cover to the layout width and keeps the video's aspect ratio, centred. For example,
     * video 720x1280 in a 1080-wide layout gives a ratio of 0.667, so the size is 1080x1920.
     * Before the layout is measured (width or height 0), the raw video size is used.
     */
    private RelativeLayout.LayoutParams computeCoverLayoutParams(int videoWidth, int videoHeight,
                                                                 int layoutWidth,
                                                                 int layoutHeight) {
        int w, h;

        if (layoutWidth <= 0 || layoutHeight <= 0) {
            w = videoWidth;
            h = videoHeight;
        } else {
            float ratio = (float) videoWidth / layoutWidth;
            w = layoutWidth;
            h = (int) (videoHeight / ratio);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    /**
     * The container must hold every view id looked up below. Its context must be an Activity,
     * because startPlayback, pause and stop cast it to Activity to change window flags.
     */
    public VideoRowItemView(SharedPreferences prefs, VideoData data, RelativeLayout container) {
        this.videoData = data;
        this.prefs = prefs;
        this.container = container;
        this.udid = DeviceData.getInstance(context).getUdid();
        stallCount = 0;
        bufferDuration = 0;
        startTime = 0;
        firstRenderDelay = 0;
        delayHandler = new Handler();
        lastEffectiveVid = 0;
        lastReportedPosition = 0;
        replayCount = 0;
        recoverCount = 0;

        playState = VideoState.Stopped;

        context = this.container.getContext();
        eventLogger = EventTracker.getInstance(context);

        // Loop mode 1 makes each finished comment loop wait for video completion instead of
        // restarting at once.
        autoPlayEnabled = DeviceUtil.getCommentLoopMode(context) == 1;
        videoView = this.container.findViewById(R.id.video_view);
        // On surface creation the cover is shown and raised, so the new surface stays hidden until
        // the first frame hides the cover again.
        videoView.setSurfaceListener(new SurfaceListener() {
            @Override
            public void onSurfaceDestroyed() {
                surfaceReady = false;
            }

            @Override
            public void onSurfaceCreated() {
                surfaceReady = true;
                coverLayout.setVisibility(View.VISIBLE);
                coverLayout.bringToFront();

            }
        });
        coverImage =  this.container.findViewById(R.id.video_view_cover);
        coverLayout =  this.container.findViewById(R.id.video_cover_layout);
        progressBar =  this.container.findViewById(R.id.video_progressBar);
        progressBar.setProgress(0);
        progressBar.setMax(progressMax);

        debugView = this.container.findViewById(R.id.debug_edit);
        debugView.setClickable(true);
        debugView.setLongClickable(true);
        debugView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AndroidUtil.copyToClipboard(context, debugView.getText().toString(), "已复制到剪贴板");
            }
        });
        debugView.bringToFront();

        commentFloatingLayout = (RelativeLayout) this.container.findViewById(R.id.comment_floating_layout);
        // Replaces the layout's XML id with one derived from its hash code.
        commentFloatingLayout.setId(commentFloatingLayout.hashCode());
        commentFloatingLayout.bringToFront();

        marqueeView = this.container.findViewById(R.id.comment_marquee_);
        // Negative means no limit on comment loops; see loadCachedComments.
        commentLimit = DeviceUtil.getCommentLoopLimit(context);

        commentManager = new CommentManager(marqueeView);

        videoView.setClickable(true);
        videoView.setLongClickable(true);
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                // An end more than 1 s before the duration is treated as a premature stop and the
                // video is reloaded; otherwise the video loops. For example, with duration 15000,
                // position 13500 (below 14000) reloads and 14800 loops.
                if (iMediaPlayer.getCurrentPosition() < iMediaPlayer.getDuration() - 1000) {

                    videoView.stopPlayback();
                    videoView.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);

                    if (videoData == null) {
                        return;
                    }

                    // Deletes the file at the complete-cache path so the reload does not start
                    // from that file.
                    new File(videoData.getCompleteUrl()).delete();

                    HttpProxyCacheServer proxy = getProxy();

                    if (proxy == null) {
                        videoView.setVideoPath(videoData.getPlayUrl());
                    } else {
                        String proxyUrl = proxy.getProxyUrl(videoData.getPlayUrl());
                        // Registers the cache listener only if none exists, so repeated reloads do
                        // not add duplicates.
                        if (cacheListener == null) {
                            cacheListener = new CacheListener();
                            proxy.registerCacheListener(cacheListener, videoData.getPlayUrl());
                            Log.e("devuser", "registerCacheListener " + this);
                        }

                        videoView.setVideoPath(proxyUrl);
                    }
                    // Only resumes if the row was still Playing; a paused or stopped row just gets
                    // the new path.
                    if (playState == VideoState.Playing) {
                        resume();
                    }
                } else {
                    // Each loop increments replayCount, restarts the player from 0, logs a Replay
                    // VideoPlay and tells the hosting activity the new count.
                    replayCount += 1;

                    iMediaPlayer.seekTo(0);
                    iMediaPlayer.start();
                    reportVideoPlay(EMConstant.VideoPlaySource.Replay);

                    if (context instanceof MainFeedActivity) {

                        ((MainFeedActivity) context).onVideoReplay(replayCount);
                    } else if (context instanceof MyVideoActivity) {
                        ((MyVideoActivity) context).onVideoReplay(replayCount);
                    }
                }

                // Comment loops that were waiting for video completion restart here, once per
                // completion.
                if (commentsPending && autoPlayEnabled) {
                    loadCachedComments();
                }
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {

                // The item is marked not ready before retryPlayback decides whether to retry or
                // stop the row.
                if (videoData != null) {
                    videoData.setReady(false);
                }

                if (retryPlayback(i)) {
                    return false;
                }

                return false;
            }
        });
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                reportVideoView();
                // The debug overlay is only managed when the app env is 1; it is shown when the
                // debug_mode preference is set.
                if (MainApplication.getInstance().getEnv() == 1) {
                    if (prefs.getBoolean("debug_mode", false)) {
                        debugView.setText(videoData.getDebugString());
                        debugView.setVisibility(View.VISIBLE);
                    } else {
                        debugView.setVisibility(View.GONE);
                    }
                }
                //监控视频日志
                if (!logMonitor.isInit()) {
                    logMonitor.init(data);
                }

                if (videoData != null) {
                    String url = videoData.getPlayUrl();
                    if (!TextUtils.isEmpty(url)) {
                        logMonitor.setVU(url);
                    }
                }

                // Starts the 200 ms progress sampling as soon as the player is prepared.
                startProgressTimer();
                // Skips scheduling when the vid already counts as an effective play in this
                // process's recorder.
                if (videoData != null && !EffectivePlayRecorder.getInstance().contains(videoData.getVid())) {
                    // delay post effective play
                    scheduleEffectivePlayReport();
                }

                // Pauses right after prepare so a row meant to stay still never starts.
                if (pauseWhenReady && PlayPauseState.shouldPause) {
                    videoView.pause();
                    playState = VideoState.Paused;
                }
            }
        });
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @SuppressLint("MissingPermission")
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {//开始播放
                    // firstRenderDelay is 0 only until the first frame of a play, so repeat
                    // render-start events do not overwrite it.
                    if (firstRenderDelay == 0) {
                        firstRenderDelay = getPlayElapsedTime() - startTime;
                    }
                    logPlayDiffTime();
                    logMonitor.setFirstRenderTime(System.currentTimeMillis());
                    // Hides the cover 150 ms after the first frame, then turns its background
                    // black and tells the feed activity.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            coverLayout.setVisibility(View.GONE);
                            coverLayout.setBackgroundColor(Color.BLACK);
                            if (context instanceof MainFeedActivity) {
                                ((MainFeedActivity) context).onFirstFrameRendered();
                            }
                        }
                    }, 150);
                    if (context instanceof MainFeedActivity) {
                        ((MainFeedActivity) context).setLoadingVisible(false);
                    }
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {//开始缓存

                    // Shows the loading spinner only when a stall happens after playback has moved
                    // past 0, not during the initial load.
                    if (context instanceof MainFeedActivity) {
                        if (mp.getCurrentPosition() > 0) {
                            ((MainFeedActivity) context).setLoadingVisible(true);
                        }
                    }
                    logMonitor.setFirstBufferTime();
                    logMonitor.setBufferingStartTime();

                    long currentPosition = mp.getCurrentPosition();
                    // Buffering at position 0 on the first load is logged with setNpl and a
                    // timestamp; any other stall goes to setBc.
                    if (isFirstLoad && currentPosition == 0) {
                        //首播卡顿
                        logMonitor.setNpl(System.currentTimeMillis());

                    } else {
                        //不是首播卡顿
                        logMonitor.setBc();
                    }

                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {//结束缓存
                    //记录缓存时间
                    logMonitor.setBufferingEndTime();

                    if (context instanceof MainFeedActivity) {
                        ((MainFeedActivity) context).setLoadingVisible(false);
                    }
                }

                // Returning false leaves the event to any other handling the player does.
                return false;
            }
        });

        // Registers for network-change messages; handleWeakMessage receives them.
        NetworkChangeManager.getInstance().addHandler(messageHandler);

        setupCommentListener();
    }


    /**
     * Starts a fresh play. It resets the per-play stats, comment-loop counters and report flags,
     * opens a log record if the monitor is empty, stamps setInw, then calls play. The new record
     * uses the playSource field, which still holds the previous value at this point, not the
     * argument.
     */
    public void prepareForPlay(EMConstant.VideoPlaySource videoPlaySource,
                               EMConstant.PlayListSource pls) {
        stallCount = 0;
        bufferDuration = 0;
        startTime = 0;
        firstRenderDelay = 0;
        hasRecorded = false;
        hasReported = false;
        lastReportedPosition = 0;
        replayCount = 0;
        commentRequestCount = 0;
        commentsExhausted = false;
        commentsPending = false;


        if (!logMonitor.isInit()) {
            logMonitor.init(videoData);
        }
        if (logMonitor.isEmpty()) {
            logMonitor.doNewRecord(playSource, true);
        }
        logMonitor.setInw(System.currentTimeMillis());

        play(videoPlaySource, pls);
    }

    /**
     * Loads the cover and does not log a replay when resuming from Paused.
     */
    public void play(EMConstant.VideoPlaySource videoPlaySource, EMConstant.PlayListSource pls) {
        startPlayback(videoPlaySource, pls, true, false);
    }

    /**
     * Stops any preload and resets the retry counters. Keep-screen-on and a progress reset are
     * always posted, even when already Playing. The state is set to Playing before the network
     * checks. With no connection, a toast is shown and the state returns to Stopped. Wi-Fi or
     * allowed mobile data loads from Stopped or resumes from Paused. Otherwise the mobile-data
     * dialog is shown, and dismissing it starts loading.
     */
    public void startPlayback(EMConstant.VideoPlaySource videoPlaySource,
                              EMConstant.PlayListSource pls, boolean loadCover, boolean resetPosition) {

        if (downloader != null) {
            downloader.stopDownloading();
        }

        retryCount = 0;
        recoverCount = 0;

        if (videoData == null || videoData.getPlayUrl() == null) {
            Log.e("VideoViewGroup", "mVideoData == null");

            return;
        }

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

                resetProgress();
            }
        });


        // A second call while Playing does nothing past this point, so play does not restart.
        if (playState == VideoState.Playing) {
            return;
        }

        if (pls != null) {
            playListSource = pls;
        }

        if (videoPlaySource != null) {
            playSource = videoPlaySource;
        }

        VideoState oldState = playState;
        playState = VideoState.Playing;
        Boolean isWifi = (1 == NetworkUtil.getNetworkType(context));
        boolean isAllow4G = NetworkUtil.isMobileDataAllowed(context);
        if (!NetworkUtil.isConnected(context.getApplicationContext())) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(context, "没有网络连接，请检查网络");
                    // Runs later on the main thread, so for a short window the state reads Playing
                    // without a connection.
                    playState = VideoState.Stopped;
                }
            });
        } else if (isAllow4gDownload() || isWifi) {
            // Branches on the state before this call. Playing cannot reach here, so the default
            // case covers nothing that can happen.
            switch (oldState) {
                case Stopped: {

                    loadVideo(loadCover, true);
                }
                break;
                case Paused: {
                    // replay() only logs a Replay VideoPlay event; it does not seek.
                    if (resetPosition) {
                        replay();
                    }
                    if (!logMonitor.isInit()) {
                        logMonitor.init(videoData);
                    }
                    if (logMonitor.isEmpty()) {
                        logMonitor.doNewRecord(videoPlaySource, false);
                        logMonitor.setVU(videoData.getPlayUrl());
                        // Adds the error listener again when none is present, such as after
                        // reportVideoOver removed it.
                        if (cacheErrorListener == null) {
                            cacheErrorListener = new CacheErrorListener();
                            getProxy().addErrorListener(cacheErrorListener);
                        }
                    }
                    resume();
                }
                break;
                default:
                    break;
            }
        } else if (playState == VideoState.Playing) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    showNetworkDialog();
                }
            });
        }
    }

    /**
     * ValueAnimator.end() jumps a running fade to its end value of full volume and fires the
     * update, so setVolume(0) must come after it.
     */
    public void mute() {
        if (volumeAnimator != null) {
            volumeAnimator.end();
        }

        videoView.setVolume(0);
    }

    /**
     * Raises the volume from 0 to 1 over 100 ms with acceleration. The previous animator reference
     * is replaced, not cancelled.
     */
    public void fadeInVolume() {
        volumeAnimator = ValueAnimator.ofFloat(0, 1.0f);
        volumeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float volume = (float) valueAnimator.getAnimatedValue();
                videoView.setVolume(volume);
            }
        });
        volumeAnimator.setInterpolator(new AccelerateInterpolator());
        volumeAnimator.setDuration(100).start();
    }

    /**
     * Preloads the video while the row is not Playing. It returns early if a preload is already
     * running; startPlayback stops any preload before playing.
     */
    public void startDownloading() {
        if (playState == VideoState.Playing) {
            return;
        }

        logMonitor.setPL(System.currentTimeMillis());

        // The setPL timestamp is already written before this check, so a repeated call still
        // stamps it.
        if (downloader != null && downloader.isDownloading()) {
            return;
        }

        downloader = new DownloaderWrapper(context, udid, videoData, null);

        if (!logMonitor.isInit()) {
            logMonitor.init(videoData);
        }

        downloader.startDownloading();
    }

    private boolean isAllow4gDownload() {
        return prefs.getBoolean("allow_4g_download", false);
    }

    /**
     * commit() writes synchronously, so the flag is stored before loadVideo runs in the dismiss
     * listener.
     */
    private void setAllow4gDownload(boolean isAllow) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("allow_4g_download", isAllow);
        editor.commit();
    }

    /**
     * Reuses one dialog. Any dismissal while the row is still Playing counts as consent: mobile
     * playback is allowed permanently and the video loads with a play report. The dialog is only
     * shown while the activity is not finishing.
     */
    public void showNetworkDialog() {
        if (networkDialog != null && networkDialog.isShowing()) {
            return;
        }

        if (networkDialog == null) {
            networkDialog = new NetworkTipDialog(context);
        }

        networkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (playState != VideoState.Playing) {
                    return;
                }
                setAllow4gDownload(true);
                loadVideo(true, true);
            }
        });

        if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            networkDialog.show();
        }
    }

    public void dismissNetworkDialog() {
        if (networkDialog != null && networkDialog.isShowing()) {
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                networkDialog.dismiss();
            }
        }
    }

    /**
     * Clears keep-screen-on and reports watched seconds before checking the state, so pausing an
     * already paused row still reports; reportWatchProgress drops deltas of zero or less. For
     * example, 8500 ms with 2 replays and getDuration() 15 reports 38.
     */
    public void pause(boolean reset) {
        if (videoData == null) {
            return;
        }

        ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        reportWatchProgress(
            videoView.getCurrentPosition() / 1000 + replayCount * videoData.getDuration());
        stopProgressTimer();

        if (playState != VideoState.Playing) {
            return;
        }

        playState = VideoState.Paused;
        videoView.pause();
    }

    /**
     * The effective-play check is always removed and the player paused, even when already Stopped.
     * After that, only a non-Stopped row reports progress from the sampled currentPosition, stops
     * the preload and timer, resets the UI on the main thread, and sends VideoOver.
     */
    public void stop() {
        lastEffectiveVid = 0;
        surfaceReady = null;

        if (effectivePlayTask != null) {
            delayHandler.removeCallbacks(effectivePlayTask);
        }


        videoView.pause();

        if (playState == VideoState.Stopped) {
            return;
        }


        playState = VideoState.Stopped;
        reportWatchProgress(
            currentPosition / 1000 + replayCount * videoData.getDuration());

        if (downloader != null && downloader.isDownloading()) {
            downloader.stopDownloading();
        }

        cancelProgressTimer();

        videoView.stopPlayback();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                videoView.setVisibility(View.GONE);
                // After stop, surface events no longer update surfaceReady or show the cover.
                videoView.setSurfaceListener(null);
                coverLayout.setVisibility(View.VISIBLE);
                dismissNetworkDialog();
                hideProgress();
                resetProgress();
                // Browsed comment ids are sent before resetComments clears the comment manager.
                reportCommentsBrowse();
                resetComments();
            }
        });


        // Defaults are filled in so VideoOver never gets a null source. playSource goes back to
        // null afterwards, so the next play starts without one.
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
     * Total seconds are the sampled position plus full loops. For example, currentPosition 4200,
     * replayCount 1 and duration 15 give 19.2. It sends a MobclickAgent video_over event and a
     * VideoOver log with the play stats, then resets replayCount, flushes the log monitor and
     * removes the cache error listener.
     */
    public void reportVideoOver() {
        List<Long> browseList = null;
        if (commentManager != null) {
            browseList = commentManager.getBrowsedCommentIds();
        }
        int browseListSize = 0;

        if (browseList != null) {
            browseListSize = browseList.size();
        }

        double playingSeconds = currentPosition / 1000.0;
        double totalSeconds = playingSeconds + replayCount * videoData.getDuration();

        HashMap<String, String> map = new HashMap<>();
        map.put("duration", String.valueOf(totalSeconds));
        map.put("udid", MainApplication.getInstance().getUdid());
        map.put("ab_group_id", DeviceUtil.getAbGroupId(MainApplication.getInstance()));
        MobclickAgent.onEvent(MainApplication.getInstance(), "video_over", map);

        eventLogger.log(
            new VideoOver(videoData, playSource, playListSource, playingSeconds,
                replayCount, browseListSize, startTime, firstRenderDelay, stallCount,
                bufferDuration));
        replayCount = 0;
        logMonitor.doReport();
        if (getProxy() != null && cacheErrorListener != null) {
            getProxy().getErrorListeners().remove(cacheErrorListener);
            cacheErrorListener = null;
        }
    }

    public void replay() {
        reportVideoPlay(EMConstant.VideoPlaySource.Replay);
    }

    public RelativeLayout getContainer() {
        return container;
    }

    /**
     * Returns this for chaining. Cover sizing waits for the next layout pass so the layout's
     * measured size is known; the listener removes itself, so it runs once per call.
     */
    public VideoRowItemView setVideoData(VideoData videoData) {
        this.videoData = videoData;

        if (videoData == null) {
            return this;
        }

        coverLayout.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    coverLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    RelativeLayout.LayoutParams params = computeCoverLayoutParams(videoData.getWidth(),
                        videoData.getHeight(), coverLayout.getWidth(), coverLayout.getHeight());
                    coverImage.setLayoutParams(params);
                }
            });

        return this;
    }

    /**
     * With a null source, the first play of a vid also logs ClientShow once per recorder, and
     * VideoPlay uses the default sources. With a source, VideoPlay uses that source and the
     * current playListSource. Either way the item's play count is incremented.
     */
    public void reportVideoPlay(EMConstant.VideoPlaySource videoPlaySource) {
        if (videoData == null) {
            return;
        }

        if (videoPlaySource == null) {
            long vid = videoData.getVid();
            if (!ClientShowRecorder.getInstance().contains(vid)) {
                ClientShowRecorder.getInstance().add(vid);

                eventLogger.log(
                    new ClientShow(videoData, EMConstant.ClientShowFrom.Default,
                        EMConstant.PlayListSource.normal));
            }

            eventLogger.log(
                new VideoPlay(videoData, EMConstant.VideoPlaySource.Default,
                    EMConstant.PlayListSource.normal));
        } else {
            eventLogger.log(new VideoPlay(videoData, videoPlaySource, playListSource));
        }

        videoData.increasePlayNum();
    }

    /**
     * Stops any current playback right away, but the path change runs later on the main thread.
     * The play report is logged before that runnable runs. With no proxy the raw URL is played;
     * otherwise the proxy URL is used, with the cache and error listeners registered once.
     * autoplay calls resume, which starts the player only while Playing.
     */
    public void loadVideo(final boolean autoplay, boolean reportPlay) {

        if (videoView.isInPlaybackState()) {
            videoView.stopPlayback();
        }
        currentPosition = 0;

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                videoView.setVisibility(View.VISIBLE);
                HttpProxyCacheServer proxy = getProxy();

                logMonitor.setPreloadFileLength();

                if (videoData == null) {
                    return;
                }

                if (proxy == null) {
                    videoView.setVideoPath(videoData.getPlayUrl());
                } else {

                    if (cacheListener == null) {
                        cacheListener = new CacheListener();
                        proxy.registerCacheListener(cacheListener, videoData.getPlayUrl());
                        Log.e("devuser", "registerCacheListener " + this);
                    }

                    if (cacheErrorListener == null) {
                        cacheErrorListener = new CacheErrorListener();
                        getProxy().addErrorListener(cacheErrorListener);
                    }

                    // return proxy url
                    String proxyUrl = proxy.getProxyUrl(videoData.getPlayUrl());
                    if (videoData != null) {
                        String url = videoData.getPlayUrl();
                        if (!TextUtils.isEmpty(url)) {
                            logMonitor.setVU(url);
                        }
                    }
                    videoView.setVideoPath(proxyUrl);

                    // startTime is set once per play; prepareForPlay zeroes it, and a reload after
                    // an error keeps it.
                    if (startTime == 0) {
                        startTime = getPlayElapsedTime();
                    }
                }

                if (autoplay) {
                    resume();
                }
            }
        });
        if (reportPlay) {
            reportVideoPlay(playSource);
        }
    }

    /**
     * The app-wide caching proxy; callers in this class handle it being null.
     */
    private HttpProxyCacheServer getProxy() {
        HttpProxyCacheServer proxy = MainApplication.getProxy();
        return proxy;
    }

    /**
     * Of its callbacks, only onCacheAvailable does anything here.
     */
    class CacheListener implements com.lorvidor.elvetor.libs.feed.CacheListener {

        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {

            // More than 97 percent cached marks buffering as finished; for example, 98 does and 97
            // does not.
            if (percentsAvailable > 97) {
                if (logMonitor != null) {
                    logMonitor.setBufferFinish();
                }
            }
        }

        @Override
        public void a(String cacheFile, String url, String percentsAvailable,
                                          int medianPercentsAvailable, int allPercentsAvailable, Exception e) {

        }

        @Override
        public void a(String cacheUrl, double latestDownloadSpeed, long startDownloadOffset) {

        }

        @Override
        public void a(String cacheFile, String url, long cacheSizeMb, int cacheSpeedMbS, Exception e, boolean cacheError) {

        }
    }

    /**
     * Starts the player only in Playing state, then posts showProgress, which restarts the
     * progress timer.
     */
    public void resume() {
        if (playState != VideoState.Playing) {
            return;
        }

        videoView.start();

        progressHandler.post(new Runnable() {
            @Override
            public void run() {
                showProgress();
            }
        });
    }

    /**
     * The cover layout is always made visible. The logo loads only once per coverLoaded cycle. On
     * success the layout stays visible unless the row is already Playing; a load failure is sent
     * to the analytics tracker.
     */
    public void showCover() {
        coverLayout.setVisibility(View.VISIBLE);

        if (coverLoaded || videoData == null) {
            return;
        }

        System.currentTimeMillis();
        //封面图
        GlideApp.with(context).load(videoData.getLogo())
            .error(R.drawable.home_loading_error_bg).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (coverLayout != null) {
                    coverLayout.setBackgroundColor(Color.BLACK);
                    if (playState != VideoState.Playing) {
                        coverLayout.setVisibility(View.VISIBLE);
                    }
                }
                if (coverImage != null) {

                    coverImage.setImageDrawable(resource);
                }

                coverLoaded = true;
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                Map<String, Object> data = new HashMap<String, Object>();
                data.put("msg", errorDrawable.toString());
                AnalyticsTracker.getInstance().track(context, "video_logo_load_fail", "row", data);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                super.onLoadCleared(placeholder);
            }
        });
    }

    /**
     * Besides clearing the cover, this forces the state to Stopped without touching the player, so
     * the next startPlayback takes the Stopped branch and reloads.
     */
    public void clearCover() {
        coverLayout.setBackgroundDrawable(null);
        coverImage.setImageDrawable(null);
        coverLoaded = false;
        playState = VideoState.Stopped;
    }

    int commentLimit;

    /**
     * The marquee asks for more comments for a cid. It is honoured only for the current video and
     * only until a loop has completed.
     */
    CommentMarqueeView.OnLoadMoreListener commentListener = new CommentMarqueeView.OnLoadMoreListener() {
        @Override
        public void onLoadMore(long cid) {
            if (cid == videoData.getCid() && !commentsExhausted) {
                loadMoreComments();
            }
        }
    };

    /**
     * Completed comment loops since prepareForPlay, compared with commentLimit.
     */
    int commentRequestCount = 0;
    /**
     * Set on loop completion; it blocks further load-more requests until prepareForPlay clears it.
     */
    boolean commentsExhausted = false;
    boolean autoPlayEnabled = false;

    /**
     * Each finished loop counts toward the limit, resets the offset and marks comments pending.
     * Without auto-play mode the cached comments reload at once; with it they wait for video
     * completion.
     */
    private CommentLoopListener commentLoadListener = new CommentLoopListener() {
        @Override
        public void onLoopComplete() {
            commentsExhausted = true;
            commentRequestCount++;

            commentOffset = 0;

            commentsPending = true;

            if (!autoPlayEnabled) {
                loadCachedComments();
            }
        }
    };

    /**
     * Shows one new comment. The layout is shown only if comments are enabled globally, and the
     * manager is started if it was stopped.
     */
    private void showComment(CommentData item) {
        if (isDestroyed) {
            return;
        }

        if (!commentFloatingLayout.isShown() && com.lorvidor.elvetor.util.EMConstant.showComment) {
            commentFloatingLayout.setVisibility(View.VISIBLE);
        }

        commentFloatingLayout.bringToFront();

        commentManager.addComment(item);

        if (commentManager.isStopped()) {
            commentManager.start(commentListener, commentLoadListener);
        }
    }

    /**
     * Gives the manager empty data if it has none. The items are added 10 ms later through the
     * layout's queue, while start runs right away.
     */
    private void pushComments(List<CommentData> items) {
        if (!commentManager.isInitialized()) {
            commentManager.setCommentData((LongSparseArray<SparseArray<CommentData>>) null,
                (SparseArray<CommentData>) null);
        }

        commentFloatingLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentManager.addComments(items);
            }
        }, 10);
        commentManager.start(commentListener, commentLoadListener);
    }

    /**
     * Runs only while under the loop limit; for example, with limit 3 it runs after loops 1 and 2
     * and stops once commentRequestCount reaches 3. It snapshots the manager's data, with empty
     * arrays in place of null, and restores it. start runs even if the manager was never
     * initialised.
     */
    private void loadCachedComments() {
        if (commentLimit < 0 || commentRequestCount < commentLimit) {
            commentsPending = false;

            if (commentManager.isInitialized()) {

                cachedComments = commentManager.getComments();
                cachedCommentGroups = commentManager.getCommentGroups();

                if (cachedComments == null) {
                    cachedComments = new SparseArray<>();
                }

                if (cachedCommentGroups == null) {
                    cachedCommentGroups = new LongSparseArray<>();
                }

                if (cachedComments != null && cachedCommentGroups != null) {
                    restoreComments();
                }
            }

            commentManager.start(commentListener, commentLoadListener);
        }
    }

    /**
     * Hands the cached arrays back to the manager, and applies the saved offset 10 ms later.
     */
    private void resumeComments() {
        if (isDestroyed) {
            return;
        }

        commentManager.setCommentData(cachedCommentGroups, cachedComments);

        commentFloatingLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                commentManager.setOffset(commentOffset);//恢复弹幕位置
            }
        }, 10);


        if (commentManager.isStopped()) {
            commentManager.start(commentListener, commentLoadListener);
        }
    }

    /**
     * A Stopped row discards the caches instead of showing them; Paused and Playing rows restore
     * them.
     */
    private void restoreComments() {
        if (isDestroyed) {
            return;
        }

        if (playState != VideoState.Playing) {
            if (playState == VideoState.Stopped) {
                saveOrClearComments(true);

                return;
            }
        }

        if (!commentFloatingLayout.isShown() && com.lorvidor.elvetor.util.EMConstant.showComment) {
            commentFloatingLayout.setVisibility(View.VISIBLE);
        }

        commentFloatingLayout.bringToFront();
        resumeComments();
    }

    /**
     * Same state rule as restoreComments: a Stopped row discards, and any other row pushes the
     * list.
     */
    private void showComments(List<CommentData> items) {
        if (isDestroyed) {
            return;
        }

        if (playState != VideoState.Playing) {
            if (playState == VideoState.Stopped) {
                saveOrClearComments(true);
                return;
            }
        }

        if (!commentFloatingLayout.isShown() && com.lorvidor.elvetor.util.EMConstant.showComment) {
            commentFloatingLayout.setVisibility(View.VISIBLE);
        }

        commentFloatingLayout.bringToFront();
        pushComments(items);
    }

    /**
     * Saving keeps the offset and references to the manager's data; clearing zeroes the offset and
     * empties and drops both caches. Both paths then clear the manager. Nothing happens if the
     * manager has no data yet.
     */
    private void saveOrClearComments(boolean clear) {
        if (!commentManager.isInitialized()) {
            return;
        }

        if (!clear) {
            commentOffset = commentManager.getOffset();

            cachedCommentGroups = commentManager.getCommentGroups();
            cachedComments = commentManager.getComments();

        } else {

            commentOffset = 0;

            if (cachedComments != null) {
                cachedComments.clear();
                cachedComments = null;
            }

            if (cachedCommentGroups != null) {
                cachedCommentGroups.clear();
                cachedCommentGroups = null;
            }
        }

        commentManager.clear();//清空缓存数据
    }

    /**
     * Pages hold 20 comments. A later page's number is the list size / 20 + 1, using the last
     * comment id as the cursor; for example, 45 comments request page 3. An empty list requests
     * the first page without a cursor.
     */
    private void loadMoreComments() {
        if (commentRequesting || videoData == null) {
            return;
        }

        commentRequesting = true;

        CommentGetReq req;
        if (comments != null && comments.size() > 0) {
            // Integer division, so a partial last page still maps to the next page number.
            int page = ((comments.size()) / 20) + 1;

            req = new CommentGetReq(videoData.getCid(), 20,
                comments.get(comments.size() - 1).getCommentId(), page);
        } else {
            req = new CommentGetReq(videoData.getCid(), 20);
        }

        commentRequestTime = System.currentTimeMillis();
        loadComments(req);
    }

    private void cancelRequests() {
        if (pendingCall != null) {
            pendingCall.cancel();
        }

        // The refetch call is cancelled only if it is not already cancelled.
        if (redirectCall != null && !redirectCall.isCanceled()) {
            redirectCall.cancel();
        }
    }

    /**
     * Cancels the in-flight calls, empties every comment list and discards the cached marquee
     * data, returning comment state to a fresh play's.
     */
    private void resetComments() {
        commentNum = 0;

        if (videoData != null) {
            videoData.setCommentNum(videoData.getCommentNum());
        }

        cancelRequests();
        comments.clear();
        newComments.clear();
        bufferedComments.clear();
        commentRequestTime = -1;
        saveOrClearComments(true);
    }

    /**
     * Sends nothing when no comment was browsed. Otherwise the ids go out as one JSON request; the
     * response code is logged and errors are printed.
     */
    private void reportCommentsBrowse() {
        List<Long> commentsBrowseList = commentManager.getBrowsedCommentIds();

        if (commentsBrowseList == null || commentsBrowseList.size() < 1) {
            return;
        }

        Long[] cids = new Long[commentsBrowseList.size()];
        commentsBrowseList.toArray(cids);

        Pip pip = MainApplication.getInstance().getPip();

        CommentBrowseReq req = new CommentBrowseReq(cids);
        String json = new Gson().toJson(req);
        Call<BaseRsp> call = pip.getApi().reportCommentBrowse(json);

        RspCall rspCall = new RspCall(Object.class) {

            @Override
            public void onReturn(Object rsp) {
                handleResult((RealRsp<Object>) rsp);
            }

            public void handleResult(RealRsp<Object> rsp) {
                Log.e("VideoViewGroup", "" + rsp.code);
            }

            @Override
            public void onError(Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }
        };

        pip.enqueue(call, rspCall);
    }

    private void loadComments(CommentGetReq req) {

    }

    /**
     * Ignores comments for other videos. A comment is queued and shown when comments are enabled
     * globally or the layout is already on screen.
     */
    public void onCommentAdded(CommentData item) {
        if (item.getCid() != videoData.getCid()) {
            return;
        }

        if (com.lorvidor.elvetor.util.EMConstant.showComment || commentFloatingLayout.isShown()) {
            newComments.add(item);
            showComment(item);
        }
    }

    /**
     * Returns early for other videos; the current video's comment is not acted on either.
     */
    public void onCommentRemoved(CommentData item) {
        if (item.getCid() != videoData.getCid()) {
            return;
        }
    }

    /**
     * Saves the manager's state instead of discarding it, so a later refreshComments can restore
     * the same comments and offset.
     */
    public void clearComments() {
        saveOrClearComments(false);

        commentFloatingLayout.setVisibility(View.GONE);
        items.clear();
        newComments.clear();
        bufferedComments.clear();
    }

    /**
     * Uses the cached arrays when the entry under key 0 belongs to the current video. Otherwise it
     * takes the manager's live data, then the fetched comments list if it matches the cid, and
     * only then loads more, which with load false is skipped.
     */
    public void refreshComments(boolean load) {
        if (isDestroyed) {
            return;
        }

        commentFloatingLayout.setVisibility(View.VISIBLE);

        if (cachedComments != null && cachedCommentGroups != null && videoData != null) {
            // SparseArray.get(0) looks up key 0, not the first index, and returns null when that
            // key is absent.
            CommentData firstComment = cachedComments.get(0);

            if (firstComment != null && firstComment.getCid() == videoData.getCid()) {
                restoreComments();
            } else {
                loadMoreComments();
            }
        } else {
            if (commentManager.isInitialized()) {

                cachedComments = commentManager.getComments();
                cachedCommentGroups = commentManager.getCommentGroups();

                if (cachedComments != null && cachedCommentGroups != null) {
                    restoreComments();
                    return;
                }
            }

            if (comments != null && comments.size() > 0 && videoData != null) {
                if (comments.get(0).getCid() == videoData.getCid()) {
                    showComments(comments);
                    return;
                }
            }

            if (load) {
                loadMoreComments();
            }
        }
    }

    /**
     * Written on the timer thread and read in the runnable it posts to the main thread.
     */
    int progress = 0;

    private enum VideoState {
        Playing,
        Paused,
        Stopped
    }

    private void setupCommentListener() {

    }

    public ImageView getCoverImage() {
        return coverImage;
    }

    /**
     * Also raises the bar above the other row views.
     */
    private void resetProgress() {
        progressBar.setProgress(0);
        progressBar.bringToFront();
    }

    /**
     * Restarts the progress timer each time the bar is shown.
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        startProgressTimer();
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void stopProgressTimer() {
        cancelProgressTimer();
    }

    /**
     * Cancels any earlier task so only one samples at a time, then ticks every 200 ms on the
     * shared timer. Progress is position / duration * 100; for example, 6000 of 15000 ms gives 40.
     * A duration of -1 or 0 gives 0 and leaves currentPosition unchanged.
     */
    private void startProgressTimer() {
        cancelProgressTimer();
        progressTimer = new TimerTask() {
            @Override
            public void run() {
                int duration = videoView.getDuration();
                progress = 0;

                if (duration != -1 && duration != 0) {
                    currentPosition = videoView.getCurrentPosition();
                    progress = (int) ((float) currentPosition / duration * progressMax);
                }

                progressHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                    }
                });

                progressHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on every tick, so a pause requested after prepare still
                        // takes effect within about 200 ms.
                        if (videoView.isPlaying() && pauseWhenReady && PlayPauseState.shouldPause) {
                            videoView.pause();
                            playState = VideoState.Paused;
                        }
                    }
                });
            }
        };

        // Timer.schedule throws if the shared timer was cancelled; the exception is swallowed and
        // the bar simply stops updating.
        try {
            TimerManager.getInstance().getTimer().schedule(progressTimer, 0, 200);
        } catch (Exception ignored) {

        }
    }

    /**
     * Cancelling stops future runs; the reference is kept until the next start replaces it.
     */
    private void cancelProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    /**
     * Any network-change message flags the log monitor through setTn(true); the message content is
     * not read.
     */
    @Override
    public void handleWeakMessage(Message msg) {
        Log.e("VideoViewGroup", "registerNetworkChangeHandler videoviewgroupnew");
        if (logMonitor != null) {
            logMonitor.setTn(true);
        }
    }

    /**
     * Does nothing while a comment loop waits for video completion in auto-play mode. In display
     * mode "1" it refreshes comments, loading if needed, before resuming the marquee.
     */
    public void resumeMarquee() {
        if (commentsPending && autoPlayEnabled) {
            return;
        }
        if (marqueeView != null) {
            if (CommentConfig.getDisplayMode(context).equals("1")) {
                this.refreshComments(true);
            }
            marqueeView.resume();
        }
    }

    /**
     * Passes the update to commentManager when it exists.
     */
    public void updateCommentPosition(long cid, boolean current) {
        if (commentManager != null) {
            commentManager.update(cid, current);
        }
    }

    public void deleteComment(long commentId) {
        if (commentManager != null) {
            commentManager.remove(commentId);
        }
    }

    /**
     * Visible refreshes or loads comments; hidden saves the marquee state and hides the layout.
     */
    public void toggleComments(boolean visible, boolean load) {
        if (commentFloatingLayout != null) {
            if (visible) {
                refreshComments(load);
            } else {
                clearComments();
            }
        }
    }

    public void setCommentsVisible(boolean visible) {
        toggleComments(visible, true);
    }

    /**
     * Reset by prepareForPlay.
     */
    public boolean hasRecorded = false;
    /**
     * 视频异常，重试代码
     */
    private boolean retryPlayback(int errorCode) {
        if (retryCount > 2) {
            handleCacheError(new ProxyCacheException(3000));
        }
        if (retryCount <= 2 && playState == VideoState.Playing) {
            retryCount += 1;
            ThreadManager.getInstance().submit(() -> {
                try {
                    recoverFromError(errorCode);
                } catch (IOException e) {
                    // An I/O failure in the probe retries from the worker thread with code 0;
                    // retryCount keeps this chain bounded.
                    retryPlayback(0);
                    ThrowableExtension.printStackTrace(e);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return null;
            });
            return false;
        }
        playState = VideoState.Stopped;
        return true;
    }

    /**
     * Reset by prepareForPlay.
     */
    public boolean hasReported = false;

    public VideoRowPagerAdapter.ItemListener pagerListener = new VideoRowPagerAdapter.ItemListener() {

    };

    /**
     * While true, the comment display methods return without changing the marquee.
     */
    protected boolean isDestroyed = false;//不显示弹幕

    /**
     * Unregisters from the proxy and clears the field, so the next loadVideo registers a new
     * listener.
     */
    public void unregisterCacheListener() {
        if (getProxy() != null && cacheListener != null) {
            Log.e("devuser", "unregisterCacheListener " + this);
            getProxy().unregisterCacheListener(cacheListener);
            cacheListener = null;
        }
    }

    /**
     * 视频播放错误情况下
     */
    int retryCount = 0;

    /**
     * Forwards every proxy cache error to handleCacheError.
     */
    class CacheErrorListener implements HttpProxyCacheServer.ErrorListener {

        @Override
        public void onCacheError(ProxyCacheException e) {
            handleCacheError(e);
        }
    }

    /**
     * Field initializers run before the constructor body, so pip is set before any report method
     * can run.
     */
    private Pip pip = MainApplication.getInstance().getPip();

    /**
     * If an active network exists but is not connected, codes below 2000 only record "2006" and no
     * new record is opened. Otherwise codes 2005 and 3000 also set the video error, and 4000 adds
     * its reason when one is present. The code is then recorded as errt and a new log record is
     * opened, with the flag true only for 3000.
     */
    private void handleCacheError(ProxyCacheException e) {
        ConnectivityManager cm = (ConnectivityManager) MainApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.getState() != NetworkInfo.State.CONNECTED) {
                if (e.getCode() < 2000) {
                    logMonitor.setErrt("2006");
                    return;
                }
            }
        }

        switch (e.getCode()) {
            case 2005:
            case 3000:
                logMonitor.setVErrt(e.getCode());
                break;
            default:
                break;
        }
        if (e.getCode() == 4000
            && !TextUtils.isEmpty(e.getUnknownReason())) {
            logMonitor.setExtra(e.getUnknownReason());
        }
        logMonitor.setErrt(e.getCode() + "");

        logMonitor.doNewRecord(playSource, e.getCode() == 3000);
    }
}
