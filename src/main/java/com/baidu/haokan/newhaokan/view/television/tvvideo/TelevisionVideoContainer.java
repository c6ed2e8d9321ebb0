/*
 * Runs a live TV channel inside a FrameLayout by stacking a video view, loading overlay, controls,
 * a restriction tip, a one-time guide and an error view, and passing events between them. A caller
 * binds a SubTelevisionEntity through attachEntity. That either starts play at once with error 201
 * shown off Wi-Fi, or shows the loading overlay and plays unless the channel is restricted. Volume
 * and connectivity broadcasts are registered in the constructor and released in destroy. Network
 * changes become 201 or 202 messages on ContainerHandler, which stop playback and show that code.
 * Player outcomes reach the host through OnTvVideoListener.
 */
package com.baidu.haokan.newhaokan.view.television.tvvideo;

import com.baidu.haokan.app.hkvideoplayer.HkVideoPlayer;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.index.entity.SubTelevisionEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.newhaokan.view.television.uiutils.TelevisionState;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UiUtils;

import java.lang.ref.WeakReference;

/**
 * FileName: TelevisionVideoContainer
 * Description: 直播视频容器，主要负责各组件间的连接调度
 */
public class TelevisionVideoContainer extends FrameLayout {

    /**
     * Set by attachEntity only when the parent is a CardView; otherwise it keeps its earlier
     * value, null at first.
     */
    public ViewGroup cardView;

    /**
     * Host callback; every call site checks it for null, so it may stay unset.
     */
    public OnTvVideoListener tvVideoListener;

    public TelevisionVideoView videoView;

    public TelevisionVideoControllerView controllerView;

    public TelevisionErrorView errorView;

    public TelevisionLoadingView loadingView;

    public TelevisionGuideView guideView;

    public TelevisionLimitedTipView limitedTipView;

    /**
     * The entity last bound; the limited tip's button replays it and videoPrepared logs its
     * channel id.
     */
    public SubTelevisionEntity tvEntity;

    public VolumeReceiver volumeReceiver;

    public NetworkReceiver networkReceiver;

    /**
     * Carries message 201 (mobile network) and 202 (no network); handling either ends in
     * showErrorCode.
     */
    public ContainerHandler handler;

    public String mTab = "";

    public String mTag = "";

    public int networkState = 0;

    public int lastWidth;

    public int lastHeight;

    /**
     * Read and cleared by resume, which shows error 201 again only when this is true.
     */
    public boolean isPause = false;

    public TelevisionVideoContainer(@NonNull Context context) {
        this(context, null);
    }

    public TelevisionVideoContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors chain here, so init runs exactly once per instance, after the FrameLayout
     * is set up.
     */
    public TelevisionVideoContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Field initializers such as volumeListener and controlListener have already run when the
     * constructor body calls this, so the listeners passed below are non-null.
     */
    private void init() {
        handler = new ContainerHandler(this);
        loadingView = new TelevisionLoadingView(getContext());
        loadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        videoView = new TelevisionVideoView(getContext());
        controllerView = new TelevisionVideoControllerView(getContext());
        errorView = new TelevisionErrorView(getContext());
        guideView = new TelevisionGuideView(getContext());
        guideView.setVisibility(GONE);
        guideView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideClickGuide();
            }
        });
        limitedTipView = new TelevisionLimitedTipView(getContext());
        limitedTipView.setVisibility(GONE);
        // Bypasses the restriction check in playWithRestriction and plays the bound entity
        // directly.
        limitedTipView.setButtonClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(GONE);
                playEntity(tvEntity);
            }
        });
        // Children are drawn in add order, so the video sits at the bottom, then loading,
        // controls, limited tip, guide, and the error view on top.
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(controllerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(limitedTipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(guideView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(errorView);
        // Must follow the addView calls only in the sense that it wires listeners onto the child
        // views created above.
        initView();
        // The VolumeReceiver constructor calls synVolume, so volumeListener gets the current
        // volume immediately, before any broadcast arrives.
        volumeReceiver = new VolumeReceiver(volumeListener);
        IntentFilter volumeFilter = new IntentFilter();
        volumeFilter.addAction(VolumeReceiver.VOLUME_CHANGED_ACTION);
        // Registered on the view's context; destroy is the only place here that unregisters it.
        getContext().registerReceiver(volumeReceiver, volumeFilter);

        // Holds the container through a WeakReference, so a late broadcast after the view is
        // collected is ignored.
        networkReceiver = new NetworkReceiver(this);
        IntentFilter intent = new IntentFilter();
        intent.addAction(NetworkReceiver.NETWORK_ETHERNET_ACTION);
        intent.addAction(NetworkReceiver.NETWORK_ETHERNET_STATE_ACTION);
        intent.addAction(NetworkReceiver.CONNECTIVITY_CHANGE_ACTION);
        intent.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intent.addAction("android.net.wifi.STATE_CHANGE");
        intent.addAction("android.net.wifi.STATE_CHANGE");
        getContext().registerReceiver(networkReceiver, intent);
    }

    private void initView() {
        videoView.setOnVideoListener(videoListener);
        controllerView.setControlsVisible(true);
        controllerView.setOnControlListener(controlListener);
        errorView.hideError();
        errorView.setOnTVVideoErrorListener(errorListener);
    }

    /**
     * 绑定直播视频数据
     *
     * @param tvEntity
     */
    public void attachEntity(SubTelevisionEntity tvEntity) {

        // Without a parent nothing is bound, so the container has to be in a layout before this is
        // called.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        if (parent instanceof CardView) {
            cardView = parent;
        }
        // Resetting the player and hiding the error first keeps the previous channel's state from
        // showing on the new one.
        videoView.reset();
        errorView.hideError();
        LogUtils.error("television_container", cardView + "width:" + lastWidth + "," + "height:" + lastHeight);
        setBackgroundColor(Color.TRANSPARENT);

        bindEntity(tvEntity, 0);
    }

    private void bindEntity(SubTelevisionEntity tvEntity, int position) {
        this.tvEntity = tvEntity;
        LogUtils.error("television_container", "id:" + this.tvEntity.tvChannelId + "," + "name:" + this.tvEntity.tvChannelName);
        errorView.hideError();
        limitedTipView.hide();
        // Example: on mobile data with PlaybackState not paused, error 201 is shown, loading is
        // hidden and the stream still restarts; with no connection the same path plays without an
        // error. On Wi-Fi, or when paused, the restricted path below is taken.
        if (!PlaybackState.getInstance().isPaused() && !NetworkMonitor.getInstance().isWifi(Application.get())) {
            if (NetworkMonitor.getInstance().isNetworkConnected()) {
                errorView.showError(201, false);
            }
            loadingView.setVisibility(GONE);
            if (videoView != null) {
                videoView.stopPlay();
                videoView.play(tvEntity, 0);
            }
            // Raises this container above its siblings in the parent.
            bringToFront();
            return;
        }
        loadingView.setVisibility(VISIBLE);
        playWithRestriction(tvEntity);
        bringToFront();
    }

    private void playWithRestriction(SubTelevisionEntity tvEntity) {
        if (videoView != null) {
            videoView.stopPlay();
            // A channel that needs restriction and that TelevisionState has already marked visited
            // gets the limited tip instead of playback; other channels play normally.
            if (tvEntity.isNeedAstrict() && TelevisionState.getInstance().isVisited(tvEntity.tvChannelId)) {
                showLimitedTip();
            } else {
                videoView.play(tvEntity, 0);
            }
        }
    }

    /**
     * Plays without stopping first and without the restriction check.
     */
    public void playEntity(SubTelevisionEntity tvEntity) {
        if (videoView != null) {
            videoView.play(tvEntity, 0);
        }
    }

    /**
     * Volume is resynced because it may have changed while the container was in the background.
     */
    public void resume() {
        if (isPause) {
            isPause = false;
            if (!PlaybackState.getInstance().isPaused()
                    && !NetworkMonitor.getInstance().isWifi(Application.get())) {
                errorView.showError(201, false);
            }
        }
        volumeReceiver.synVolume();
        videoView.resume();
    }

    public void stop() {
        videoView.stopPlay();
        errorView.hideError();
    }

    /**
     * unregisterReceiver throws when a receiver is not registered, for example on a second
     * destroy; catching it lets the player, error view and handler teardown still run.
     */
    public void destroy() {
        try {
            getContext().unregisterReceiver(volumeReceiver);
            getContext().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        videoView.destroy();
        errorView.destroy();
        if (handler != null) {
            // Drops any pending 201 or delayed 202, so no error is shown after teardown.
            handler.removeCallbacksAndMessages(null);
        }
        PlaybackState.destroy();
    }

    private ViewGroup getActivityRootView() {
        // Casts the context to Activity, so this throws unless the view was inflated with an
        // Activity context; it returns the first child of the content frame.
        ViewGroup contentView = ((Activity) getContext()).findViewById(android.R.id.content);
        ViewGroup rootView = (ViewGroup) contentView.getChildAt(0);
        return rootView;
    }

    /**
     * The mute button mutes or unmutes the stream; a tap on the picture pauses or resumes it, and
     * a resume is reported as a start.
     */
    public TelevisionVideoControllerView.ControlListener controlListener = new TelevisionVideoControllerView.ControlListener() {
        @Override
        public void mute(boolean isMute) {
            HkVideoPlayer.setVideoMute4static(isMute);
        }

        @Override
        public void onRootClick() {
            if (videoView == null) {
                return;
            }
            // isStop decides the tap's effect: a stopped player is started and reported to the
            // host, a playing one is paused without a callback.
            if (videoView.isStop) {
                videoView.start();
                if (tvVideoListener != null) {
                    tvVideoListener.onPlayStart();
                }
            } else {
                videoView.pause();
            }
        }
    };

    /**
     * Retry, countdown end and back from the error view map to onPlayStart, onPlayEnd and
     * onPlayEnd.
     */
    public TelevisionErrorView.OnTVVideoErrorListener errorListener = new TelevisionErrorView.OnTVVideoErrorListener() {
        @Override
        public void onRetry() {
            loadingView.setVisibility(VISIBLE);
            // Pending network errors are cancelled so a queued 201 or 202 does not cover the
            // stream again right after the retry.
            handler.removeMessages(202);
            handler.removeMessages(201);
            videoView.onPlayerStatePlay();
            errorView.hideError();
            videoView.resume();
            if (tvVideoListener != null) {
                tvVideoListener.onPlayStart();
            }
        }

        @Override
        public void onCountdownFinished() {
            if (tvVideoListener != null) {
                tvVideoListener.onPlayEnd();
            }
        }

        @Override
        public void onBack() {
            if (tvVideoListener != null) {
                tvVideoListener.onPlayEnd();
            }
        }
    };

    /**
     * Player events: prepared hides the loading overlay, completion reports the end, and an error
     * is reported before its code is shown.
     */
    public TelevisionVideoView.VideoViewListener videoListener = new TelevisionVideoView.VideoViewListener() {
        @Override
        public void videoPrepared() {
            LogUtils.error("television_container", tvEntity.tvChannelId + ":onPrepared");
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void videoCompleted() {
            if (tvVideoListener != null) {
                tvVideoListener.onPlayEnd();
            }
        }

        @Override
        public void videoError(int errorCode) {
            if (tvVideoListener != null) {
                tvVideoListener.onPlayError();
            }
            showErrorCode(errorCode);
        }
    };

    public VolumeReceiver.VolumeObserver volumeListener = new VolumeReceiver.VolumeObserver() {
        @Override
        public void onVolumeChanged(int currentVolume) {
        }
    };

    public void setOnTvVideoListener(OnTvVideoListener tvVideoListener) {
        this.tvVideoListener = tvVideoListener;
    }

    public void setFullScreenStatus(boolean status) {
        videoView.setFullScreenStatus(status);
    }

    /**
     * networkType is a ConnectivityManager TYPE_ value, or -1000 from NetworkReceiver when no
     * network is available; types other than mobile and Wi-Fi, such as Ethernet, change nothing.
     */
    private void onNetworkChanged(int networkType) {
        switch (networkType) {
            // Mobile shows 201 at once and cancels a queued no-network 202.
            case ConnectivityManager.TYPE_MOBILE:
                LogUtils.info("llc_qxl", "移动 网络");
                if (handler != null) {
                    handler.removeMessages(202);
                    handler.sendEmptyMessage(201);
                }
                break;

            // Wi-Fi only cancels a queued 202; an error already shown stays until retry or rebind.
            case ConnectivityManager.TYPE_WIFI:
                LogUtils.info("llc_qxl", "wifi网络");
                if (handler != null) {
                    handler.removeMessages(202);
                }
                break;

            case -1000:
                LogUtils.info("llc_qxl", "无网络");
                // The no-network error is delayed 2000 ms, so a switch to mobile within 2 s
                // replaces it with 201, and a switch to Wi-Fi cancels it.
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(202, 2000);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Forwards the same pair to the controls and the video view.
     */
    public void setTabTag(String tab, String tag) {
        mTab = tab;
        mTag = tag;
        controllerView.setTabTag(mTab, mTag);
        videoView.setTabTag(mTab, mTag);
    }

    /**
     * Used by both the handler and videoError; showing the code also stops playback, so the user
     * must retry to resume.
     */
    private void showErrorCode(int errorCode) {
        if (errorView != null && controllerView != null) {
            errorView.showError(errorCode, false);
        }
        if (videoView != null) {
            videoView.stopPlay();
        }
    }

    private void showClickGuide() {
        // The preference flag is set before the guide is shown, so it appears only once while that
        // preference holds.
        if (!Preference.getTelevisionClickGuideShow()) {
            Preference.setTelevisionClickGuideShow(true);
            guideView.setVisibility(VISIBLE);
            guideView.showGuide();
            // Fades the guide in over 300 ms; it hides after 3000 ms, or earlier on a tap.
            ObjectAnimator guideFade = ObjectAnimator.ofFloat(guideView, "alpha", 0, 1.0f);
            guideFade.setDuration(300);
            guideFade.start();
            UiUtils.runOnUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    hideClickGuide();
                }
            }, 3000);
        }
    }

    private void hideClickGuide() {
        guideView.setVisibility(GONE);
    }

    /**
     * The loading overlay stays visible beneath the tip, which is drawn above it, until the tip's
     * button hides it.
     */
    private void showLimitedTip() {
        if (videoView != null) {
            videoView.stopPlay();
        }
        loadingView.setVisibility(VISIBLE);
        limitedTipView.show();
    }

    /**
     * Static with a WeakReference so delayed messages do not keep the container alive; the
     * no-argument Handler constructor uses the looper of the creating thread.
     */
    static class ContainerHandler extends Handler {
        public WeakReference<TelevisionVideoContainer> containerRef;

        public ContainerHandler(TelevisionVideoContainer container) {
            containerRef = new WeakReference<>(container);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only codes 201 and 202 are handled, and each is passed unchanged as the error code
            // to show.
            if (msg.what == 201 || msg.what == 202) {
                if (containerRef != null && containerRef.get() != null) {
                    containerRef.get().showErrorCode(msg.what);
                }
            }
        }
    }

    static class VolumeReceiver extends BroadcastReceiver {

        private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
        private static final int AUDIO_STREAM = AudioManager.STREAM_MUSIC;

        public AudioManager mAudioManager;
        /**
         * The observer is the container's own field, so it stays reachable for as long as the
         * container is.
         */
        public WeakReference<VolumeObserver> mObserverWeakReference;

        public VolumeReceiver(VolumeObserver observer) {
            mObserverWeakReference = new WeakReference<>(observer);
            mAudioManager = (AudioManager) Application.get().getSystemService(Context.AUDIO_SERVICE);
            synVolume();
        }

        public interface VolumeObserver {
            void onVolumeChanged(int currentVolume);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only volume changes on the music stream trigger a resync; a missing stream extra
            // yields -1 and is ignored.
            if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                    && intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) == AUDIO_STREAM) {
                synVolume();
            }
        }

        /**
         * 同步媒体音量
         */
        public void synVolume() {
            VolumeObserver observer = mObserverWeakReference.get();
            if (observer != null) {
                int currentVolume = getCurrentMusicVolume();
                observer.onVolumeChanged(currentVolume);
            }
        }

        /**
         * Returns 0 while the shared player is muted, -1 without an AudioManager, otherwise the
         * music stream volume.
         */
        public int getCurrentMusicVolume() {

            if (HkVideoManager.getInstance().isPlayerMute()) {
                return 0;
            }
            return mAudioManager == null ? -1 : mAudioManager.getStreamVolume(AUDIO_STREAM);
        }
    }

    private static class NetworkReceiver extends BroadcastReceiver {

        private static final String NETWORK_ETHERNET_ACTION = "android.net.ethernet.ETHERNET_STATE_CHANGED";
        private static final String NETWORK_ETHERNET_STATE_ACTION = "android.net.ethernet.STATE_CHANGE";
        private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

        public WeakReference<TelevisionVideoContainer> containerRef;

        public NetworkReceiver(TelevisionVideoContainer container) {
            containerRef = new WeakReference<>(container);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Of the registered actions, only connectivity changes are handled; Ethernet and Wi-Fi
            // broadcasts fall through.
            if (intent.getAction().equals(CONNECTIVITY_CHANGE_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                // A missing or unavailable active network is reported as -1000, which
                // onNetworkChanged treats as no network.
                if (activeNetwork == null || !activeNetwork.isAvailable()) {
                    if (containerRef != null && containerRef.get() != null) {
                        containerRef.get().onNetworkChanged(-1000);
                    }
                } else {
                    int networkType = activeNetwork.getType();
                    if (containerRef != null && containerRef.get() != null) {
                        containerRef.get().onNetworkChanged(networkType);
                    }
                }
            }
        }
    }

    /**
     * onPlayStart fires on tap-resume and on retry; onPlayEnd fires on completion, countdown end
     * and back; onPlayError fires on player errors.
     */
    public interface OnTvVideoListener {

        void onPlayStart();

        void onPlayEnd();

        void onPlayError();
    }
}
