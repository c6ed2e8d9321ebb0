/*
 * Plays a TV live channel by pairing a ThinkoPlayer, which resolves a DChannel into a stream, with
 * a TVHkVideoView, which renders it. playChannel stores the channel and asks the player to prepare
 * it. The player reports back through playerEventListener, where a type 0 event builds a
 * VideoEntity and, if the play flag is set, play() hands it to the video view. Video view
 * callbacks go back to the player (prepared, most errors) or to the outside VideoListener, and
 * errors of type -10000, retry and restart all re-run the stored channel. pause() and resume()
 * share isStop, so a resume after a pause prepares the channel again.
 */
package com.baidu.haokan.app.feature.videohall.tvview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkBaseVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import com.baidu.haokan.app.hkvideoplayer.listener.FullScreenListener;
import com.baidu.haokan.widget.TouchInterceptListener;
import com.baidu.rm.utils.LogUtils;
import com.lorvidor.elvetor.R;
import com.selnofen.events.listener.EventListener2;
import com.selnofen.events.model.Event;
import com.selnofen.media.ThinkoPlayer;
import com.selnofen.types.DChannel;

/**
 * tv直播view
 */
public class TVVideoView extends FrameLayout {
    public TVHkVideoView videoView;
    public ThinkoPlayer player;
    public VideoListener videoListener;
    /**
     * Stays 0 until playChannel accepts a channel, and is copied into the vid of each entity built
     * from a type 0 event.
     */
    public long channelId = 0;
    public String mTab = "";
    public String mTag = "";
    /**
     * Gates auto-play when a type 0 event arrives; with false the entity is still built but waits
     * for an explicit play().
     */
    public boolean play = true;
    /**
     * The video view's prepared signal is forwarded to the player.
     */
    public HkVideoPlayer.PreparedListener preparedListener = new HkVideoPlayer.PreparedListener() {
        @Override
        public void onPrepared() {
            player.onPrepared();
        }
    };
    public FullScreenListener fullScreenListener = new FullScreenListener() {
        @Override
        public void onFullScreenStateChanged(boolean fullScreen) {
            // Refreshes the video view before telling the outside listener, so its UI matches the
            // new fullscreen state first.
            videoView.refresh();
            if (videoListener != null) {
                videoListener.onFullScreenStateChanged(fullScreen);
            }
        }
    };
    public HkBaseVideoView.ProgressListener progressListener = new HkBaseVideoView.ProgressListener() {
        @Override
        public void onProgressUpdate(long l) {
            // A position of exactly 0 refreshes the video view before the progress is forwarded.
            if (l == 0) {
                videoView.refresh();
            }
            if (videoListener != null) {
                videoListener.onProgressChanged(l);
            }
        }
    };
    public EventListener2 playerEventListener = new EventListener2() {
        @Override
        public void onEvent(Event event) {
            LogUtils.error("tv_video_llc", "event:" + event.mType + ",tag:" + event.mTag + ",url:" + event.data);
            // While the hall is paused every event is dropped, type 0 included, so no entity is
            // built or played.
            if (TvHallState.getInstance().getPaused()) {
                return;
            }

            // Only type 0 builds a fresh entity from data and channelId; channelId must already be
            // set by playChannel. Other types are only logged.
            if (event.mType == 0) {
                entity = new VideoEntity();
                entity.url = (String) event.data;
                entity.video_src = (String) event.data;
                entity.type = "tv_live";
                entity.videoType = "tv";
                entity.vid = String.valueOf(channelId);
                entity.tplName = "tv";
                entity.videoStatisticsEntity.vid = String.valueOf(channelId);
                // Tab and tag are read at event time, so setTabTag only affects entities built
                // after it.
                entity.contentTag = mTag;
                entity.videoStatisticsEntity.tab = mTab;

                LogUtils.error("tv_video_llc",
                        "vid:" + entity.vid
                                + ",tag:" + entity.contentTag
                                + ",tab:" + entity.videoStatisticsEntity.tab);

                // A fresh zeroed pair; play() needs both entity and sizes non-null, so this is
                // what first enables it.
                sizes = new int[2];
                if (play) {
                    play();
                }
            } else {
                LogUtils.error("tv_video_llc", "player :" + event.mType);
                LogUtils.error("tv_video_llc", "player :" + event.data);
            }
        }
    };
    public VideoEntity entity;
    public int[] sizes;
    /**
     * Set by pause and cleared by resume; while true, restart and retry requests from the video
     * view do not re-prepare the channel.
     */
    public boolean isStop = false;
    /**
     * Set from touchListener in dispatchTouchEvent and consumed by the next onInterceptTouchEvent.
     */
    public boolean interceptingTouch = false;
    public TouchInterceptListener touchListener;
    public DChannel channel;

    public TVVideoView(Context context) {
        this(context, null);
    }

    public TVVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflation has to come first because initViews looks up both children in the inflated
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tv_video, this);
        initViews();
    }

    private void initViews() {
        videoView = (TVHkVideoView) findViewById(R.id.videoview);
        videoView.refresh();
        // Live TV has no next, previous or seek gestures, so these controls are turned off.
        videoView.setNextEnabled(false);
        videoView.setPrevEnabled(false);
        videoView.setGestureEnabled(false);
        videoView.setOnVideoPreparedListener(preparedListener);
        videoView.addPlayerListener(fullScreenListener);
        videoView.setOnProgressChangeListener(progressListener);
        videoView.setOnVideoErrordListener(new HkVideoPlayer.VideoErrorListener() {
            @Override
            public void onError(int errType, int errCode) {
                LogUtils.error("tv_video_llc", "onError(" + errType + "," + errCode + ")");
                // -10000 时重新拉取当前频道，其余错误交给播放器处理
                if (errType == -10000) {
                    restartChannel();
                } else {
                    player.onError(errType, errCode);
                }
            }
        });
        videoView.setOnVideoListener(new TVHkVideoView.VideoListener() {
            @Override
            public void onVideoReady() {
                if (videoListener != null) {
                    videoListener.onVideoStart();
                }
            }

            @Override
            public void onVideoRestart() {
                if (videoListener != null) {
                    videoListener.onVideoComplete();
                }
            }

            @Override
            public void onStateChanged(int newState) {
            }

            @Override
            public void onRestartClicked() {
                // Hides the stale view first, then re-prepares the stored channel only when the
                // host is not paused.
                videoView.hideVideoView();
                if (!isStop) {
                    restartChannel();
                }
            }

            @Override
            public void onRetryRequested() {
                // Unlike onRestartClicked, this guards against a null videoView before hiding it.
                if (videoView != null) {
                    videoView.hideVideoView();
                }
                if ( !isStop) {
                    restartChannel();
                }
            }
        });
        videoView.setOnNetworkChangeListener(new HkVideoPlayer.NetworkChangeListener() {
            @Override
            public void onChange() {
                if (videoListener != null) {
                    videoListener.onPlayerChange();
                }
            }
        });
        // The video view doubles as the touch intercept listener consulted in dispatchTouchEvent.
        setInterceptTouchListener(videoView);
        player = (ThinkoPlayer) findViewById(R.id.player);
        // Registered last, after all video view listeners, so player events can safely reach
        // play().
        player.setEventListener(playerEventListener);
    }

    public void setOnVideoListener(VideoListener listener) {
        this.videoListener = listener;
    }

    public void play() {
        // The flag is set even when no entity exists yet, so the next type 0 event starts playback
        // on its own.
        play = true;
        if (entity != null && sizes != null) {
            videoView.playWithCoverIndex(null, entity, sizes, null, 0);
        }
    }

    public void resume() {
        LogUtils.error("tv_video_llc", "resume");
        // The surface texture is kept before the video view resumes; restartChannel runs only if
        // pause() had stopped the player.
        videoView.setReleaseSurfaceTexture(false);
        videoView.performClickIfReady();
        videoView.onHostResume();
        videoView.refresh();
        if (isStop) {
            restartChannel();
        }
        isStop = false;
    }

    public void pause() {
        // isStop is set before stopping the player so retry or restart callbacks fired during the
        // stop do not re-prepare the channel.
        isStop = true;
        LogUtils.error("tv_video_llc", "pause");
        player.stop();
        videoView.onHostPause();
    }

    public void destroy() {
        LogUtils.error("tv_video_llc", "destroy");
        // The video view is hidden before the player is released.
        videoView.hideVideoView();
        player.release();
    }

    public void setFullScreenStatus(boolean fullScreen) {
        if (fullScreen) {
            videoView.showLandscapeUi();
        } else {
            videoView.exitFullscreen();
        }
    }

    public void hide() {
        videoView.hideVideoView();
    }

    public void restoreVideo() {
        videoView.performClickIfReady();
    }

    public void playChannel(DChannel channel, int quality) {
        // A null channel, an id of 0 or below, or an empty name is ignored; for example id 0
        // leaves channelId and the stored channel unchanged.
        if (channel != null && channel.id > 0 && !TextUtils.isEmpty(channel.name)) {
            channelId = channel.id;
            setDChannel(channel);
            player.prepareToPlay(channel, quality);
        }
    }

    /**
     * Re-plays the stored channel at quality 0 whatever quality was first asked for; with no
     * stored channel playChannel ignores the null.
     */
    private void restartChannel() {
        playChannel(getDChannel(), 0);
    }

    public void setReleaseSurfaceTexture(boolean releaseSurfaceTexture) {
        videoView.setReleaseSurfaceTexture(releaseSurfaceTexture);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Masking drops the pointer index bits so multi-touch UP and CANCEL compare correctly.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;

        if (touchListener != null) {
            // The listener is asked before the super call so onInterceptTouchEvent, which runs
            // inside that call, sees the fresh decision.
            interceptingTouch = touchListener.interceptTouch(ev);
        }

        final boolean handled = super.dispatchTouchEvent(ev);

        // The flag is cleared at the end of each gesture so a decision cannot leak into the next
        // one.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            interceptingTouch = false;
        }

        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning true steals the gesture from the children, and the flag is cleared so only
        // that one interception is forced.
        final boolean intercepted = interceptingTouch || super.onInterceptTouchEvent(ev);

        if (interceptingTouch) {
            interceptingTouch = false;
        }
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }

    public void setInterceptTouchListener(TouchInterceptListener listener) {
        this.touchListener = listener;
    }

    private void setDChannel(DChannel dc) {
        this.channel = dc;
    }

    private DChannel getDChannel() {
        return this.channel;
    }

    /**
     * Stored for the next entity built from a type 0 event; the current entity keeps its old
     * values.
     */
    public void setTabTag(String tab, String tag) {
        this.mTab = tab;
        this.mTag = tag;
    }

    public void setPlay(boolean enable) {
        this.play = enable;
    }

    public VideoEntity getEntity() {
        return entity;
    }

    /**
     * onVideoStart is fired by the video view's ready callback and onVideoComplete by its restart
     * callback.
     */
    public interface VideoListener {
        void onProgressChanged(long currentPosition);

        void onFullScreenStateChanged(boolean fullScreen);

        void onPlayerChange();

        void onVideoStart();

        void onVideoComplete();
    }
}
