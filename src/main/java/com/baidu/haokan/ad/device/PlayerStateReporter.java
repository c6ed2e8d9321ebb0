/*
 * Reports what one registered HkVideoView is showing: whether it is full screen, what kind of
 * content is playing, how far it has played, and what fraction of its length that is. The view is
 * held through a WeakReference set by setVideoView(). Every query returns its neutral default
 * (false, 0 or 0f) when no view was set or the view has been collected. The content queries pick
 * their source the same way: an ad with isAdFlagC() uses the serial ad controller, otherwise an ad
 * with isAdSerialPlayable() uses the attached video player or picture controller, and a non-ad
 * uses the view itself.
 */
package com.baidu.haokan.ad.device;

import android.util.Log;

import com.baidu.haokan.ad.video.AdVideoController;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.controller.VideoAdController;

import java.lang.ref.WeakReference;

/**
 * 获取播放器的状态，包括播放类型、播放进度、播放比例以及是否全屏等信息
 */
public class PlayerStateReporter {

    private static String TAG;
    private static boolean DEBUG = false;

    static {
        TAG = PlayerStateReporter.class.getSimpleName();
    }

    /**
     * Because the reference is weak, the singleton does not keep a detached view alive.
     * setVideoView() replaces any earlier view.
     */
    private WeakReference<HkVideoView> videoViewRef;

    private static class InstanceHolder {

        private static final PlayerStateReporter INSTANCE = new PlayerStateReporter();

        public static PlayerStateReporter getInstance() {
            return INSTANCE;
        }
    }

    public static PlayerStateReporter getInstance() {
        return InstanceHolder.getInstance();
    }

    private PlayerStateReporter() {
    }

    public void setVideoView(HkVideoView videoView) {
        videoViewRef = new WeakReference<HkVideoView>(videoView);
    }

    public boolean isFullScreen() {

        if (videoViewRef == null) {
            return false;
        }

        HkVideoView videoView = videoViewRef.get();
        if (videoView == null) {
            return false;
        }

        // Any one of the three full-screen states counts, and they are not told apart.
        if (videoView.isFullscreen() || videoView.isInFullScreenSlide() || videoView.isFullScreenAd()) {
            return true;
        }

        return false;
    }


    /**
     * 获取正在播放的类型
     * @return 0表示无，1表示普通视频，2表示视频广告，3表示视频贴片广告，4表示图片贴片广告
     */
    public int getPlayingType() {
        if (videoViewRef == null) {
            return 0;
        }

        HkVideoView videoView = videoViewRef.get();
        if (videoView == null) {
            return 0;
        }

        int ret = 0;
        // An ad that matches neither flag, or an attached video whose player is still null,
        // returns 0 rather than 1, because the normal-video branch is reached only when no ad is
        // playing.
        if (videoView.isAdPlaying()) {
            if (videoView.isAdFlagC()) {
                ret = 2;
            } else if (videoView.isAdSerialPlayable()) {
                VideoAdController ctrl = videoView.getAdController();
                // When the attached video controller exists it takes precedence and the picture
                // controller is not consulted, even if that controller's player is null.
                if (ctrl.getPlayController() != null) {
                    if (ctrl.getPlayController().getPlayer() != null) {
                        ret = 3;
                    }
                } else if (ctrl.getPictureController() != null) {
                    ret = 4;
                }
            }
        } else {
            // A loaded but paused normal video reports 0.
            if (videoView.isPlaying()) {
                ret = 1;
            }
        }


        if (DEBUG) {
            Log.e(TAG, "playingType：" + getPlayingTypeName(ret));
        }

        return ret;
    }

    /**
     * 获取播放类型的名称
     * @param type 0表示无，1表示普通视频，2表示视频广告，3表示视频贴片广告，4表示图片贴片广告
     */
    public static String getPlayingTypeName(int type) {
        // Codes outside 0 to 4 map to "None", the same name as 0.
        switch (type) {
            case 0:
                return "None";
            case 1:
                return "Video";
            case 2:
                return "AdVideo";
            case 3:
                return "AdAttachVideo";
            case 4:
                return "AdAttachPicture";
        }
        return "None";
    }

    /**
     * 获取播放进度
     */
    public long getPlayingProgress() {

        if (videoViewRef == null) {
            return 0;
        }

        HkVideoView videoView = videoViewRef.get();
        if (videoView == null) {
            return 0;
        }

        long progress = 0;
        String playType = "";
        if (videoView.isAdPlaying()) {
            if (videoView.isAdFlagC()) {
                AdVideoController ctrl = videoView.getVideoAdSerialable();
                if (ctrl != null && ctrl.getPlayer() != null) {
                    playType = "Video Ad";
                    progress = ctrl.getPlayer().getCurrentPosition();
                }
            } else if (videoView.isAdSerialPlayable()) {
                VideoAdController ctrl = videoView.getAdController();
                if (ctrl.getPlayController() != null) {
                    if (ctrl.getPlayController().getPlayer() != null) {
                        playType = "Attach Video Ad";
                        progress = ctrl.getPlayController().getPlayer().getCurrentPosition();
                    }
                } else if (ctrl.getPictureController() != null) {
                    playType = "Attach picture Ad";
                    progress = ctrl.getPictureController().getCurrentPosition();
                }
            }
        } else {
            playType = "Normal Video";
            // Unlike getPlayingType(), this branch does not check isPlaying(), so a paused normal
            // video still reports its position.
            progress = videoView.getCurrentPositionWhenPlaying();
        }

        if (DEBUG) {
            Log.e(TAG, "playingProgress：" + progress + ", play info=" + playType);
        }

        return progress;
    }

    /**
     * 获取播放比例， 0表示未播放，1表示已播放完成
     */
    public float getPlayingRatio() {
        if (videoViewRef == null) {
            return 0f;
        }

        HkVideoView videoView = videoViewRef.get();
        if (videoView == null) {
            return 0f;
        }

        // The view's own duration is the starting value. It stays in use when an ad is playing but
        // no ad player or picture controller supplies a duration.
        long duration = videoView.getDuration();
        if (videoView.isAdPlaying()) {
            if (videoView.isAdFlagC()) {
                AdVideoController ctrl = videoView.getVideoAdSerialable();
                if (ctrl != null && ctrl.getPlayer() != null) {
                    duration = ctrl.getPlayer().getDuration();
                }
            } else if (videoView.isAdSerialPlayable()) {
                VideoAdController ctrl = videoView.getAdController();
                if (ctrl.getPlayController() != null) {
                    if (ctrl.getPlayController().getPlayer() != null) {
                        duration = ctrl.getPlayController().getPlayer().getDuration();
                    }
                } else if (ctrl.getPictureController() != null) {
                    duration = ctrl.getPictureController().getDuration();
                }
            }
        } else {
            duration = videoView.getDuration();
        }

        // An unknown or zero duration yields 0f, which also keeps the division below from running
        // with a zero divisor.
        if (duration <= 0) {
            if (DEBUG) {
                Log.e(TAG, "playingRatio：" + "duration=0");
            }
            return 0f;
        }

        long progress = getPlayingProgress();

        // Example: 15000 ms played of a 60000 ms ad gives 0.25. The result is not clamped to the
        // range 0 to 1.
        float playingRatio = (float) getPlayingProgress() / duration;

        if (DEBUG) {
            Log.e(TAG, "playingRatio：" + "progress=" + progress
                    + ", duration=" + duration
                    + ", ratio=" + playingRatio);
        }

        return playingRatio;
    }

}
