/*
 * Drives a background playback session through three states. startBackgroundPlay moves it from
 * idle (0) to armed (1), takes a partial wake lock and registers activity and lifecycle listeners.
 * The first activity pause then moves it to background playing (2). Several events call
 * stopBackgroundPlay: an activity resume, a pause outside the armed state, an activity start while
 * armed, or the one-second handler check finding the app still in the foreground. Stopping
 * releases the wake lock, unregisters the listeners and resets to idle. It also notifies a weakly
 * held Callback2 and mutes the player when the session was still armed or the source differs.
 */
package com.baidu.haokan.app.hkvideoplayer.backgroundplay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.baidu.haokan.AppForegroundMonitor;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.FullScreenActivity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailImmersiveActivity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.swan.obslifecycle.dispatch.singleton.LifeCycleHub;
import com.baidu.haokan.swan.obslifecycle.event.LifeCycleEvent;
import com.baidu.haokan.swan.obslifecycle.event.impl.ActivityLifeCycleEvent;
import com.baidu.haokan.swan.obslifecycle.listener.LifeCycleListener;
import com.baidu.rm.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * 背景播放管理器
 */
public class BackgroundPlayManager {

    /**
     * Holder idiom: the instance is built on the first getInstance call, relying on the JVM's
     * thread-safe class initialization.
     */
    private static class InstanceHolder {
        private static final BackgroundPlayManager INSTANCE = new BackgroundPlayManager();

        static BackgroundPlayManager getInstance() {
            return INSTANCE;
        }
    }

    public static BackgroundPlayManager getInstance() {
        return InstanceHolder.getInstance();
    }

    private BackgroundPlayManager() {
        // Bound to the main looper; message 1 is the delayed check that startBackgroundPlay posts.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // 开启背景播放后应用仍在前台，结束背景播放
                if (message.what == 1 && AppForegroundMonitor.getInstance().isForeground() && state != 0) {
                    stopBackgroundPlay(null);
                }
            }
        };
        activityListener = new AppForegroundMonitor.ForegroundListenerAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                stopBackgroundPlay(null);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // The first pause after arming means the app is leaving the foreground; any other
                // pause ends the session.
                if (state == 1) {
                    state = 2;
                } else {
                    stopBackgroundPlay(null);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // An activity becoming visible while still armed cancels the session; once in
                // state 2, onActivityResumed handles the return instead.
                checkAndStop();
            }
        };
        lifecycleListener = new LifeCycleListener() {
            @Override
            public void onEvent(LifeCycleEvent event, String source, long time) {
                if (ActivityLifeCycleEvent.START == event) {
                    checkAndStop();
                }
            }
        };
    }

    /**
     * 当前状态，0：未开启 1：已开启，等待应用退到后台 2：应用在后台，背景播放中
     */
    private int state = 0;

    /**
     * 背景播放的来源类型，0 表示未指定
     */
    private static int playSourceType = 0;

    /**
     * 背景播放期间是否切换过视频
     */
    private boolean switchedVideo;

    /**
     * 开始背景播放时视频的vid
     */
    private String mVid;

    /**
     * Ads are never eligible; only VideoDBEntity items are checked, by their VideoEntity, and
     * every other feed type is rejected.
     */
    public static boolean canBackgroundPlay(FeedEntity entity) {
        if (entity instanceof AdEntity) {
            return false;
        } else if (entity instanceof VideoDBEntity) {
            VideoEntity vEntity = ((VideoDBEntity) entity).vEntity;
            return canPlayVideoInBackground(vEntity);
        }
        return false;
    }

    public static boolean canPlayVideoInBackground(VideoEntity video) {
        return VideoTypeUtils.isNormalVideo(video);
    }

    private Handler mHandler;

    public static boolean isContextAllowed(Context context) {
        // Any non-Activity context, such as the application, passes; among Activities only the
        // home, fullscreen and two detail screens do.
        return !(context instanceof Activity) ||
                ((context instanceof HomeActivity)
                        || (context instanceof FullScreenActivity)
                        || (context instanceof VideoDetailImmersiveActivity)
                        || (context instanceof VideoDetailActivity));
    }

    /**
     * Held weakly so the singleton does not keep the registering page alive; get() may return
     * null.
     */
    private WeakReference<Callback2> callback;

    private AppForegroundMonitor.ForegroundListener activityListener;
    private LifeCycleListener lifecycleListener;

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;


    public interface Callback2 {
        void onBackgroundStop();
    }

    /**
     * 是否有相应的背景播放配置 & 背景播放开关开启
     */
    public boolean isBackgroundPlayAvailable() {
        return BackgroundPlayConfig.isBackgroundPlayEnabled()
                && BackgroundPlayConfig.isBackgroundPlaySwitchOn();
    }

    /**
     * @param sourceType 当前视频播放来源，0 表示未指定
     */
    public void startBackgroundPlay(Context context, VideoEntity entity, int sourceType) {
        // Re-entry while armed or active is ignored, so the wake lock is acquired once per
        // session.
        if (state != 0) {
            return;
        }

        mHandler.removeMessages(1);
        // Posts the foreground check one second out; removing it first keeps at most one check
        // pending.
        mHandler.sendEmptyMessageDelayed(1, 1000);

        state = 1;
        playSourceType = sourceType;

        try {
            AppForegroundMonitor.getInstance().addListener(activityListener);
            LifeCycleHub.getInstance().addListener(lifecycleListener);

            // The wake lock is created only when a context is given and none exists yet; stop
            // clears both fields, so each session builds a new one. Because it is not
            // reference-counted, one release undoes any number of acquires.
            if (context != null && powerManager == null) {
                powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, ":hk_back_video_player");
                wakeLock.setReferenceCounted(false);
            }
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        } catch (Exception e) {
            LogUtils.error("BackgroundPlayManger", e);
        }

        // Keeps the vid for the switched-video comparison in stopBackgroundPlay; a null entity
        // leaves the previous vid in place.
        if (entity != null) {
            mVid = entity.vid;
        }
    }

    public void stopBackgroundPlay(VideoEntity entity) {
        stopBackgroundPlay(entity, 0);
    }

    public void stopBackgroundPlay(VideoEntity entity, int sourceType) {

        // The pending foreground check is cancelled even when idle, so it cannot fire after a
        // stop.
        mHandler.removeMessages(1);

        if (state == 0) {
            // 当前未在背景播放模式, 不需要结束
            return;
        }

        // 前后播放的不是同一个视频
        if (isActive() && !TextUtils.isEmpty(mVid) && entity != null && !mVid.equals(entity.vid)) {
            // Set only here, in state 2 with a different vid; stopping never resets it, only
            // setVideoSwitched does.
            switchedVideo = true;
        }

        if (state != 0) {
            try {
                if (wakeLock != null) {
                    wakeLock.release();
                }
            } catch (Exception e) {
                LogUtils.error("BackgroundPlayManger", e);
            } finally {
                wakeLock = null;
                powerManager = null;
            }
        }

        // Example: a session started with source 3 and stopped with source 5 notifies and mutes. A
        // stop with source 3 or 0 does so only while still armed, so a same-source stop during
        // real background play keeps the audio on.
        if (!isSameSource(sourceType)) {
            // 不是同一数据源
            notifyCallbackAndPause();
        } else if (state == 1) {
            notifyCallbackAndPause();
        }

        // The reset comes after notifying, so a callback that queries isActive still sees the
        // session state.
        state = 0;
        playSourceType = 0;

        try {
            AppForegroundMonitor.getInstance().removeListener(activityListener);
            LifeCycleHub.getInstance().removeListener(lifecycleListener);
        } catch (Exception e) {
        }
    }

    private void checkAndStop() {
        if (state == 1) {
            stopBackgroundPlay(null);
        }
    }

    private void notifyCallbackAndPause() {
        // A cleared or garbage-collected callback is skipped silently.
        Callback2 callback2 = callback != null ? callback.get() : null;
        if (null != callback2) {
            callback2.onBackgroundStop();
        }

        // Only the current player's audio is turned off, and only while it is playing; playback
        // itself keeps going here.
        if (HkVideoManager.getInstance().isPlaying()) {
            HkVideoManager.getInstance().setCurrentPlayerAudio(false);
        }
    }

    public boolean isActive() {
        return state == 2;
    }

    public boolean isVideoSwitched() {
        return switchedVideo;
    }

    public void setVideoSwitched(boolean switched) {
        switchedVideo = switched;
    }

    public boolean isSameSource(int sourceType) {
        // A source of 0 on either side acts as a wildcard and always matches.
        return playSourceType == 0 || sourceType == 0 || playSourceType == sourceType;
    }

    public void setCallback(Callback2 cb) {
        // Replaces any earlier callback; only one is held at a time.
        callback = new WeakReference(cb);
    }

    public void clearCallback() {
        callback = null;
    }

}
