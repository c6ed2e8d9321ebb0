/*
 * Plays a rewarded ad video through one of two player backends, chosen at construction from
 * MiniVideoConfig.isPreloadEnabled(), so only one of videoView and videoPlayer is ever set.
 * requestAdMaterials fetches the ad materials, moves the result to the UI thread, stores it, and
 * then either shows the done-task page or feeds the first ad's video URL to the player and reports
 * an impression. Player callbacks close the loop: prepared starts playback, info code 910 reports
 * progress to the listener, and end shows the completion view and reports a full view. Every
 * control method forwards to whichever player is non-null, and onDestroy releases and nulls both,
 * so later calls fall back to defaults.
 */
package com.baidu.haokan.task.advideo;

import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.adsdk.sdkpackage.AdSdkApi;
import com.baidu.adsdk.sdkpackage.entity.GetAdMaterialsResp;
import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.hkvideoplayer.listener.impl.PlayerCallbackAdapter;
import com.baidu.haokan.app.minivideoplayer.MiniVideoConfig;
import com.baidu.haokan.task.ad.AdVideoContract;
import com.baidu.haokan.task.adlog.AdVideoLogger;
import com.baidu.haokan.task.widget.TaskAdBaseView;
import com.baidu.haokan.task.widget.TaskAdVideoPlayer;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UiUtils;

/**
 * 播放广告视频的presenter
 */

public class AdVideoPresenter implements AdVideoContract.AdPlayer {
    /**
     * Set only when isBDVideoPlayer is false; null after onDestroy.
     */
    public TaskAdVideoPlayer videoView;

    /**
     * Set only when isBDVideoPlayer is true; null after onDestroy.
     */
    public TaskAdBaseView videoPlayer;//手百mini广告播放器

    public AdVideoContract.AdPlayerListener listener;

    /**
     * Written only after a successful fetch, even when the response or its data is null, and read
     * again in onPlayComplete for the view-report link.
     */
    public GetAdMaterialsResp mAdMaterialsResp;//请求广告接口物料返回数据

    //是否使用百度播放器
    public boolean isBDVideoPlayer = MiniVideoConfig.isPreloadEnabled();

    /**
     * The isBDVideoPlayer initializer runs before this body, so the branch below already sees its
     * value; container must be non-null because both init methods call getContext on it.
     */
    public AdVideoPresenter(AdVideoContract.AdPlayerListener listener, ViewGroup container) {
        super();
        this.listener = listener;

        if (isBDVideoPlayer) {
            initBdPlayer(container);
        } else {
            initVideoView(container);
        }

        LogUtils.info("TaskAdVideoPresenter_llc", "TaskAdVideoView：" + videoView
                + ",TaskAdVideoPlayer:" + videoPlayer);
    }

    /**
     * A null or empty URL is ignored, and player exceptions are printed and swallowed, so a bad
     * URL leaves the player unchanged instead of crashing; fillScreen true gives mode 1 and false
     * gives mode 2.
     */
    public void setVideoSource(String videoUrl, boolean fillScreen) {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // 1: 铺满, 2: 原始尺寸
        int sizeMode = fillScreen ? 1 : 2;
        try {
            if (videoView != null) {
                videoView.setVideoScalingMode(sizeMode);
                videoView.setVideoURI(Uri.parse(videoUrl));
            }
            if (videoPlayer != null) {
                videoPlayer.setVideoScalingMode(sizeMode);
                videoPlayer.setVideoUrl(videoUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取广告物料
     */
    @Override
    public void requestAdMaterials(String appId, String posId, final AdSdkApi.ResultCallback<GetAdMaterialsResp> callback) {
        // The caller's callback gets the raw result first, before mAdMaterialsResp is updated, so
        // inside that callback the field still holds the previous response.
        AdSdkApi.fetchAdMaterials(Application.get(), appId, posId, new AdSdkApi.ResultCallback<GetAdMaterialsResp>() {
            @Override
            public void onResult(final boolean isSuccess, final GetAdMaterialsResp resp) {
                LogUtils.d("TaskAdVideoPresenter_llc", "loadAdInfo isSuccess=" + isSuccess + ", resp=" + resp);
                // 回调到主线程
                UiUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(isSuccess, resp);
                        }

                        if (!isSuccess) {
                            return;
                        }

                        // Overwrites any earlier response, including with null, so a later
                        // completion report uses this response.
                        mAdMaterialsResp = resp;
                        if (mAdMaterialsResp == null || mAdMaterialsResp.getData() == null) {
                            return;
                        }

                        // When the task is already done, no video source is set and the listener
                        // only receives the done URL.
                        if (mAdMaterialsResp.getData().getIsDone() == 1) {
                            // 已经完成激励任务
                            if (null != AdVideoPresenter.this.listener) {
                                AdVideoPresenter.this.listener.showDoneTask(mAdMaterialsResp.getData().getDoneUrl());
                            }
                        } else {
                            // 请求成功，更新视频链接
                            updateAdData(resp);
                        }
                    }
                });
            }
        });
    }

    /**
     * Only the first entry of adInfo is used; isValidAd guarantees that it and its material and
     * video info are non-null.
     */
    private void updateAdData(GetAdMaterialsResp resp) {
        if (!isValidAd(resp)) {
            return;
        }

        GetAdMaterialsResp.Material material = resp.getData().getAdInfo().get(0).getMaterial();
        // Static, shared setting for the logger: interactType 0 maps to "link" and any other value
        // to "download".
        AdVideoLogger.AD_TYPE = material.getInteractType() == 0 ? "link" : "download";

        //设置数据源
        setVideoSource(material.getVideoInfo().getVideoUrl(),
                material.getVideoInfo().getIsSlide() == 0);
        //上报广告 展现
        AdVideoLogger.logGdtPlayStart(material.getImpressionLink());
    }

    /**
     * For the mini player, a paused state resumes instead of restarting. logPlayStart fires on
     * every call, including each onPrepared and each resume.
     */
    @Override
    public void startPlay() {
        if (videoView != null) {
            videoView.start();
        }
        if (videoPlayer != null) {
            if (videoPlayer.isPause()) {
                videoPlayer.resume();
            } else {
                videoPlayer.start();
            }
        }

        AdVideoLogger.logPlayStart();
    }

    @Override
    public void pausePlay() {
        if (videoView != null) {
            videoView.pause();
        }

        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * Returns 0 when no player exists, for example after onDestroy; the same fallback pattern
     * applies to the getters below.
     */
    @Override
    public int getVideoWidth() {
        if (videoView != null) {
            return videoView.getVideoWidth();
        }
        if (videoPlayer != null) {
            return videoPlayer.getVideoWidth();
        }

        return 0;
    }

    @Override
    public int getVideoHeight() {
        if (videoView != null) {
            return videoView.getVideoHeight();
        }
        if (videoPlayer != null) {
            return videoPlayer.getVideoHeight();
        }

        return 0;
    }

    /**
     * Without a player this reports not paused.
     */
    @Override
    public boolean isPaused() {
        if (videoView != null) {
            return videoView.isPaused();
        }
        if (videoPlayer != null) {
            return videoPlayer.isPause();
        }

        return false;
    }

    @Override
    public boolean isMute() {
        if (videoView != null) {
            return videoView.isMute();
        }
        if (videoPlayer != null) {
            return videoPlayer.isMute();
        }

        return false;
    }

    @Override
    public void setMute(boolean mute) {
        if (videoView != null) {
            videoView.muteOrUnmuteAudio(mute);
        }
        if (videoPlayer != null) {
            videoPlayer.setMuteMode(mute);
        }
    }

    /**
     * The players are nulled after release so that every forwarding method above turns into a
     * no-op or returns its default.
     */
    @Override
    public void onDestroy() {
        if (videoView != null) {
            videoView.destory();
            videoView = null;
        }
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    /**
     * 初始化 手百播放器
     */
    private void initBdPlayer(ViewGroup container) {
        LogUtils.info("TaskAdVideoPresenter_llc", "初始化 手百播放器");
        videoPlayer = new TaskAdBaseView(container.getContext());
        // Attaches only once, so a view that is already in a container is not added again.
        if (!videoPlayer.isAttachToContainer()) {
            videoPlayer.attachToContainer(container);
        }
        videoPlayer.getPlayerCallbackManager().setVideoPlayerCallback(new PlayerCallbackAdapter() {
            @Override
            public void onPrepared() {
                startPlay();
            }

            @Override
            public void onInfo(int what, int extra) {
                // This player gives no extra object, so null is passed and the 910 progress path
                // ignores it anyway.
                onPlayerInfo(what, extra, null);
            }

            @Override
            public void onEnd(int what) {
                // The end code is ignored; any end counts as completion.
                onPlayComplete();
            }
        });
    }

    /**
     * 初始化 深研播放器
     */
    private void initVideoView(ViewGroup container) {
        LogUtils.info("TaskAdVideoPresenter_llc", "初始化 深研播放器");
        videoView = new TaskAdVideoPlayer(container.getContext());
        // The player's view is added directly to the end of the container.
        container.addView(videoView.getView());

        videoView.setOnPreparedListener(new CyberPlayerManager.OnPreparedListener() {
            @Override
            public void onPrepared() {
                startPlay();
            }
        });

        videoView.setOnInfoListener(new CyberPlayerManager.OnInfoListener() {
            @Override
            public boolean onInfo(int what, int what1, Object extra) {
                // The value from onPlayerInfo, which is always false, is handed back to the player
                // as this callback's result.
                return onPlayerInfo(what, what1, extra);
            }
        });

        videoView.setOnCompletionListener(new CyberPlayerManager.OnCompletionListener() {
            @Override
            public void onCompletion() {
                onPlayComplete();
            }
        });
    }

    /**
     * Only code 910 is handled, and what1 is forwarded as the progress value together with the
     * current duration; any other code is ignored.
     */
    public boolean onPlayerInfo(int what, int what1, Object extra) {
        // 910: 播放进度更新
        if (what == 910) {
            long duration = 0;
            if (videoView != null) {
                duration = videoView.getDuration();
            }
            // If both players existed, videoPlayer's duration would win, but the constructor
            // creates only one.
            if (videoPlayer != null) {
                duration = videoPlayer.getDuration();
            }
            if (this.listener != null) {
                listener.onProgressChange(duration, what1);
            }
        }

        return false;
    }

    /**
     * The listener is told first, and the view is reported only when the stored response still
     * passes isValidAd.
     */
    public void onPlayComplete() {
        if (listener != null) {
            listener.showPlayComplete();
        }

        // 上报广告 完成
        if (isValidAd(mAdMaterialsResp)) {
            int duration = videoView != null ? videoView.getDuration() : 0;
            // The duration is divided by 1000 with integer division and turned into a string, so
            // 15300 ms becomes "15". The mini player's duration is preferred, and without any
            // player the value is "0".
            String videoCheckpoint = (videoPlayer != null ? videoPlayer.getDuration() : duration) / 1000 + "";
            AdVideoLogger.logGdtVideoView(mAdMaterialsResp.getData().getAdInfo().get(0).getMaterial().getVideoInfo().getVideoViewLink(),
                    videoCheckpoint, "0", videoCheckpoint, "1", "1", "1", "1", "1", "0");
        }
    }

    /**
     * The parameter shadows the field of the same name. An empty adInfo list, or a null at any
     * step down to the first ad's video info, yields false.
     */
    private boolean isValidAd(GetAdMaterialsResp mAdMaterialsResp) {
        return mAdMaterialsResp != null && mAdMaterialsResp.getData() != null
                && mAdMaterialsResp.getData().getAdInfo() != null
                && mAdMaterialsResp.getData().getAdInfo().size() > 0
                && mAdMaterialsResp.getData().getAdInfo().get(0) != null
                && mAdMaterialsResp.getData().getAdInfo().get(0).getMaterial() != null
                && mAdMaterialsResp.getData().getAdInfo().get(0).getMaterial().getVideoInfo() != null;

    }
}
