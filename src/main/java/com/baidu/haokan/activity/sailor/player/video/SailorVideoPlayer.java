/*
 * Wraps a VideoViewWrapper playback core in a black TouchBlockLayout with the controller view
 * layered over it. Core callbacks come back into this object, which updates its own state and then
 * forwards each event to the listener the caller stored. start and pause, plus completion, error
 * and some info codes, feed updateStatus. updateStatus records the status, tells the controller,
 * and starts or stops a main-thread handler loop that refreshes the controller every 100 ms while
 * status 1 holds. setVideoURI must come before start, since it resets the core and applies
 * configured and caller options.
 */
package com.baidu.haokan.activity.sailor.player.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.cyberplayer.sdk.ICyberVideoView;
import com.baidu.haokan.activity.sailor.player.controller.SailorPlayerControllerView;
import com.baidu.haokan.activity.sailor.player.core.VideoViewWrapper;
import com.baidu.haokan.activity.sailor.player.fullscreen.FullscreenController;
import com.baidu.haokan.app.feature.vlog.player.config.PlayerConfig;
import com.baidu.rm.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself as every listener on the core and keeps a second set of listener fields, so
 * internal bookkeeping always runs first and outside listeners are optional.
 */
public class SailorVideoPlayer implements CyberPlayerManager.OnBufferingUpdateListener, CyberPlayerManager.OnCompletionListener, CyberPlayerManager.OnErrorListener, CyberPlayerManager.OnInfoListener, CyberPlayerManager.OnPreparedListener, CyberPlayerManager.OnSeekCompleteListener, CyberPlayerManager.OnVideoSizeChangedListener {
    public Context mContext;

    public SailorPlayerControllerView controllerView;

    public TouchBlockLayout container;

    public boolean muted = false;
    /**
     * Starts at 0; set only through updateStatus, with values 0 to 4 coming from the callbacks and
     * playback calls below.
     */
    public int mStatus = 0;

    public FrameLayout inlineLayout;

    public VideoViewWrapper playerCore;
    /**
     * While true, each progress tick schedules the next one; stopProgress clears it so a tick
     * already running does not reschedule.
     */
    public boolean progressRunning = false;
    public int bufferPercent;
    public int extraInfo;

    private static final int PROGRESS_INTERVAL = 100;

    public CyberPlayerManager.OnPreparedListener preparedListener;
    public CyberPlayerManager.OnCompletionListener completionListener;
    public CyberPlayerManager.OnBufferingUpdateListener bufferingListener;
    public CyberPlayerManager.OnErrorListener errorListener;
    public CyberPlayerManager.OnInfoListener infoListener;
    public CyberPlayerManager.OnSeekCompleteListener seekCompleteListener;
    public CyberPlayerManager.OnVideoSizeChangedListener videoSizeListener;

    /**
     * Entries are copied onto the core on every setVideoURI, after the core reset, so changes take
     * effect only when the next URI is set.
     */
    public HashMap<String, String> options = new HashMap<String, String>();

    /**
     * Bound to the main looper, so progress ticks and the controller refreshes they trigger always
     * run on the main thread, whichever thread calls start.
     */
    public Handler mHandler;

    public SailorVideoPlayer(Context context, SailorPlayerControllerView sailorPlayerControllerView) {
        mHandler = new PlayerHandler(this, Looper.getMainLooper());
        this.mContext = context;

        // init mediaplayer
        playerCore = new VideoViewWrapper(context);

        // The value is read from PlayerConfig once, here, and is not re-read for later videos.
        playerCore.setRemote(PlayerConfig.isAutoRetryEnabled());

        playerCore.setOnPreparedListener(this);
        playerCore.setOnCompletionListener(this);
        playerCore.setOnBufferingUpdateListener(this);
        playerCore.setOnSeekCompleteListener(this);
        playerCore.setOnVideoSizeChangedListener(this);
        playerCore.setOnErrorListener(this);
        playerCore.setOnInfoListener(this);
        playerCore.setLooping(false);

        container = new TouchBlockLayout(mContext);
        container.setBackgroundColor(Color.BLACK);
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        container.addView(playerCore.getView(), lp);

        // init controller view
        controllerView = sailorPlayerControllerView;
        sailorPlayerControllerView.setMediaPlayer(this);
        // Added after the video view, so FrameLayout draws the controller on top of it; both
        // children share the same match-parent params.
        container.addView(controllerView, lp);

    }


    /**
     * Handles only message 0, the progress tick; every other what value just falls through to the
     * default Handler behaviour.
     */
    private class PlayerHandler extends Handler {
        private final SailorVideoPlayer player;

        PlayerHandler(SailorVideoPlayer player, Looper looper) {
            super(looper);
            this.player = player;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                player.updateProgress();
            }
            super.handleMessage(msg);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        bufferPercent = percent;
        if (controllerView != null) {
            controllerView.update();
        }
        if (bufferingListener != null) {
            bufferingListener.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onCompletion() {
        // Status 0 stops the progress loop, so the controller no longer refreshes after playback
        // ends.
        updateStatus(0);
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    @Override
    public boolean onError(int what, int extra, Object o) {
        updateStatus(0);
        if (errorListener != null) {
            return errorListener.onError(what, extra, o);
        }
        return false;
    }

    @Override
    public boolean onInfo(int what, int extra, Object o) {
        switch (what) {
            // buffering start
            case 701:
                updateStatus(3);
                break;
            case 946:
                // Kept for getExtraInfo, and the controller is refreshed right away rather than on
                // the next progress tick.
                extraInfo = extra;
                if (controllerView != null) {
                    controllerView.update();
                }
                break;
            // buffering end
            case 702:
                updateStatus(1);
                break;
            case 931:
                LogUtils.d("SwanHostImpl", "what = " + what + " remote server = " + o);
                break;
            case 938:
                LogUtils.d("SwanHostImpl", "what = " + what + " audio bitrate = " + extra);
                break;
            case 939:
                LogUtils.d("SwanHostImpl", "what = " + what + " video bitrate = " + extra);
                break;
            case 940:
                LogUtils.d("SwanHostImpl", "what = " + what + " video framerate = " + extra);
                break;
            case 10004:
                // Status 4, like status 3 above, is recorded and passed to the controller but
                // neither starts nor stops the progress loop.
                updateStatus(4);
                break;
            case 910:
                if (playerCore != null) {
                    LogUtils.d("SwanHostImpl", "playedTime: " + playerCore.getPlayedTime());
                }

                break;
            case 904:
                LogUtils.d("SwanHostImpl", "what = " + what + " new json : " + o);
                break;
            default:
                break;
        }
        // The outside listener's return value is dropped; onInfo reports false in every case.
        if (infoListener != null) {
            infoListener.onInfo(what, extra, o);
        }
        return false;
    }

    @Override
    public void onPrepared() {
        if (preparedListener != null) {
            preparedListener.onPrepared();
        }
    }

    @Override
    public void onSeekComplete() {
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int sar, int apr) {
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(width, height, sar, apr);
        }
    }

    public void setOnPreparedListener(CyberPlayerManager.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(CyberPlayerManager.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnVideoSizeChangedListener(CyberPlayerManager.OnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    public void setOnBufferingUpdateListener(CyberPlayerManager.OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public void setOnErrorListener(CyberPlayerManager.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(CyberPlayerManager.OnInfoListener listener) {
        infoListener = listener;
    }

    public ICyberVideoView.OnSnapShotCompleteListener snapShotListener;
    public void setOnSnapShotCompleteListener(ICyberVideoView.OnSnapShotCompleteListener listener) {
        snapShotListener = listener;
    }

    /**
     * Consumes every touch while FullscreenController reports screen mode 2, so touches stop here
     * instead of reaching the views underneath. In any other mode it falls back to normal
     * FrameLayout handling.
     */
    class TouchBlockLayout extends FrameLayout {

        public TouchBlockLayout(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (FullscreenController.getScreenMode() == 2) {
                return true;
            }
            return super.onTouchEvent(event);
        }

    }

    private void startProgress() {
        progressRunning = true;
        // Calling this twice is harmless, because scheduleProgress queues nothing if a tick is
        // already pending.
        scheduleProgress();
    }

    private void stopProgress() {
        progressRunning = false;
        if (mHandler != null) {
            // Removes any pending tick, so no refresh arrives after a pause, completion, error or
            // destroy.
            mHandler.removeMessages(0);
        }
    }

    private void scheduleProgress() {
        // The hasMessages check keeps a single tick chain. For example, start() called twice still
        // gives one refresh every 100 ms, not two.
        if (mHandler != null && !mHandler.hasMessages(0)) {
            mHandler.sendEmptyMessageDelayed(0, PROGRESS_INTERVAL);
        }
    }

    private void updateProgress() {
        if (playerCore == null) {
            return;
        }

        if (controllerView != null) {
            controllerView.update();
        }

        // A tick that was already running when stopProgress ran sees false here and ends the
        // chain.
        if (progressRunning) {
            scheduleProgress();
        }
    }

    /**
     * Status 1 starts the loop, while 0 and 2 stop it; 3 and 4 only update mStatus and the
     * controller.
     */
    private void updateStatus(int status) {
        mStatus = status;
        switch (status) {
            case 1:
                startProgress();
                break;
            case 2:
                stopProgress();
                break;
            case 0:
                stopProgress();
                break;
        }

        // The controller always gets the new status, even for values that leave the loop alone.
        if (controllerView != null) {
            controllerView.updateProgress(status);
        }

    }

    public int getStatus() {
        return mStatus;
    }

    public boolean isMute() {
        return muted;
    }

    /**
     * The flag is kept even when there is no core, and isMute reports this flag, not the core's
     * own state.
     */
    public void setMuted(boolean isMuted) {
        muted = isMuted;
        if (playerCore != null) {
            playerCore.muteOrUnmuteAudio(isMuted);
        }
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    public int getExtraInfo() {
        return extraInfo;
    }

    public void setStageInfo(String stage_type, String stage_source, String stage_title) {
        if (playerCore != null) {
            // Packs the three stage values under fixed keys and hands them to the core as
            // "stage_info"; does nothing when there is no core.
            HashMap<String, String> stageInfo = new HashMap<String, String>();
            stageInfo.put("stage_type", stage_type);
            stageInfo.put("stage_source", stage_source);
            stageInfo.put("stage_title", stage_title);
            playerCore.setExternalInfo("stage_info", stageInfo);
        }
    }

    public void setInlineLayout(FrameLayout inlineLayout) {
        this.inlineLayout = inlineLayout;
    }

    public FrameLayout getInlineLayout() {
        return inlineLayout;
    }

    public FrameLayout getContainer() {
        return container;
    }

    private void resetPlayerCore() {
        if (playerCore == null) {
            return;
        }
        // The core is reset before decode mode and file cache are read again from PlayerConfig, so
        // each new video gets the current config.
        playerCore.reset();
        playerCore.setDecodeMode(PlayerConfig.getDecodeMode());
        playerCore.setOption("enable_filecache", String.valueOf(PlayerConfig.isCacheEnabled()));
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        if (playerCore != null) {
            resetPlayerCore();
            // Caller options are passed after the config options above, so they reach the core
            // last.
            if (options != null) {
                for (String key : options.keySet()) {
                    playerCore.setOption(key, options.get(key));
                }
            }

            playerCore.setVideoURI(uri, headers);
        }
    }

    public void start() {
        // The player is attached to fullscreen handling before playback, even when there is no
        // core.
        FullscreenController.attachPlayer(this);
        if (playerCore != null) {
            playerCore.start();
        }
        // Status 1 is set right away, without waiting for onPrepared, so the progress loop runs
        // from the start call.
        updateStatus(1);
    }

    public void pause() {
        if (playerCore != null) {
            playerCore.pause();
        }
        // Status 2 stops the progress loop, so position updates stop during a pause.
        updateStatus(2);
    }

    public void seekTo(int msec) {
        // Seeking does not change status; onSeekComplete only forwards to the outside listener.
        if (playerCore != null) {
            playerCore.seekTo(msec);
        }
    }

    public void destory() {
        // Stopping progress first means no queued tick touches the core after it is destroyed.
        // Clearing mContext leaves the rest of this object's state as it was.
        stopProgress();
        if (playerCore != null) {
            playerCore.destory();
        }
        mContext = null;
    }

    public int getVideoWidth() {
        // The size and time getters below return 0 when there is no core, and isPlaying returns
        // false.
        return playerCore != null ? playerCore.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return playerCore != null ? playerCore.getVideoHeight() : 0;
    }

    public int getDuration() {
        return playerCore != null ? playerCore.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return playerCore != null ? playerCore.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        return playerCore != null && playerCore.isPlaying();
    }

    public void takeSnapshot() {
        // The bitmap comes back through SnapShotListener to whichever listener
        // setOnSnapShotCompleteListener last stored when the callback arrives.
        playerCore.takeSnapshotAsync(new SnapShotListener(this));
    }

    class SnapShotListener implements ICyberVideoView.OnSnapShotCompleteListener {
        private final SailorVideoPlayer player;

        SnapShotListener(SailorVideoPlayer player) {
            this.player = player;
        }

        @Override
        public void onSnapShotComplete(Bitmap bitmap) {
            player.snapShotListener.onSnapShotComplete(bitmap);
        }
    }

    public void setSpeed(float speed) {
        if (playerCore != null) {
            playerCore.setSpeed(speed);
        }
    }

    public void setControllerView(SailorPlayerControllerView controllerView) {
        // Only the reference changes: the new view is not added to container and setMediaPlayer is
        // not called on it, unlike the view passed to the constructor.
        this.controllerView = controllerView;
    }
}
