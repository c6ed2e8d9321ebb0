/*
 * Wraps a VideoViewProxy in a black, full-size container that also holds the controller view, and
 * relays the proxy's playback callbacks to optional outside listeners. start, pause, stopPlayback
 * and the completion, error and info callbacks change mStatus through setStatus. setStatus pushes
 * the state to the controller and starts or stops a 100 ms refresh loop on the main looper. While
 * updating is true, the loop reposts itself through mHandler and calls controllerView.update on
 * each tick. setVideoURI resets the proxy and reapplies decode mode, file cache and the options
 * map before handing over the URI. VlogFullscreenManager gets this player as its controller on
 * start and drops it on stopPlayback and destory.
 */
package com.baidu.haokan.app.feature.vlog.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.haokan.app.feature.vlog.player.config.PlayerConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself for all seven proxy callbacks, so each event first updates local state here and
 * is then forwarded to the matching listener field if one is set.
 */
public class VlogMediaPlayer implements CyberPlayerManager.OnBufferingUpdateListener,
        CyberPlayerManager.OnCompletionListener, CyberPlayerManager.OnErrorListener,
        CyberPlayerManager.OnInfoListener, CyberPlayerManager.OnPreparedListener,
        CyberPlayerManager.OnSeekCompleteListener, CyberPlayerManager.OnVideoSizeChangedListener {

    public static String TAG = "VlogMediaPlayer";

    public boolean prepared = false;

    /**
     * Written only through setStatus: 0 idle, 1 playing, 2 pause, and onInfo can also set 3.
     */
    public int mStatus = 0;
    public PlayerContainer container;
    public VlogPlayerControllerView controllerView;
    public VideoViewProxy player;
    public FrameLayout inlineLayout;//小窗
    public Context mContext;

    /**
     * A null listener means the event is handled only internally. Only completion, seek-complete
     * and info have setters here; the other listeners are assigned through the public fields.
     */
    public CyberPlayerManager.OnPreparedListener preparedListener;

    public CyberPlayerManager.OnCompletionListener completionListener;

    public CyberPlayerManager.OnBufferingUpdateListener bufferingListener;
    public CyberPlayerManager.OnVideoSizeChangedListener videoSizeListener;
    public CyberPlayerManager.OnErrorListener errorListener;
    public CyberPlayerManager.OnSeekCompleteListener seekCompleteListener;
    public CyberPlayerManager.OnInfoListener infoListener;

    /**
     * Checked after each refresh tick, so clearing it ends the loop even when a tick is already
     * being handled.
     */
    public boolean updating = false;
    public int bufferPercent;
    public int downloadSpeed;
    /**
     * Copied onto the proxy on every setVideoURI after the reset, so entries changed later take
     * effect only with the next URI.
     */
    public HashMap<String, String> options = new HashMap<>();

    public VlogMediaPlayer(Context context, VlogPlayerControllerView controllerView) {
        mContext = context;
        // Retry count, decode mode and the auto-retry flag are read from PlayerConfig once, at
        // construction.
        player = new VideoViewProxy(mContext, PlayerConfig.getMaxRetryCount());
        player.setDecodeMode(PlayerConfig.getDecodeMode());
        player.setRemote(PlayerConfig.isAutoRetryEnabled());
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        // The player view is added before the controller, so the controller is drawn above the
        // video and gets touches first.
        container = new PlayerContainer(mContext);
        container.setBackgroundColor(0xFF000000);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        container.addView(player.getView(), layoutParams);
        this.controllerView = controllerView;
        this.controllerView.setMediaPlayer(this);
        container.addView(this.controllerView, layoutParams);
    }

    public void setOnCompletionListener(CyberPlayerManager.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnSeekCompleteListener(CyberPlayerManager.OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnInfoListener(CyberPlayerManager.OnInfoListener listener) {
        infoListener = listener;
    }

    /**
     * Set The Status of the player
     */
    private void setStatus(int status) {
        // The value is stored before the switch, and the controller receives the same code. A
        // status with no case, such as 3, leaves the refresh loop as it was.
        mStatus = status;
        switch (status) {
            case 0: // idle
                stopProgressUpdates();
                break;
            case 1: // playing
                startProgressUpdates();
                break;
            case 2: // pause
                stopProgressUpdates();
                break;
        }
        if (controllerView != null) {
            controllerView.setDisplayState(status);
        }
    }

    /**
     * The Status of the player
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * Get The Buffering Progress
     *
     * @return percent
     */
    public int getBufferPercent() {
        return bufferPercent;
    }

    /**
     * Get The Download Speed of the Player
     */
    public int getDownloadSpeed() {
        return downloadSpeed;
    }

    public void setStageInfo(String type, String source, String title) {
        if (player != null) {
            HashMap<String, String> info = new HashMap<String, String>();
            info.put("stage_type", type);
            info.put("stage_source", source);
            info.put("stage_title", title);
            // The three stage fields travel to the proxy as one map under the key "stage_info".
            player.setExternalInfo("stage_info", info);
        }
    }

    public void setInlineLayout(FrameLayout frameLayout) {
        this.inlineLayout = frameLayout;
    }

    public FrameLayout getInlineLayout() {
        return inlineLayout;
    }

    public FrameLayout getContainer() {
        return container;
    }

    /*
     * Reset the options value
     */
    private void resetPlayerOptions() {
        if (player == null) {
            return;
        }
        // Decode mode and file cache are reapplied after the reset, so each new source uses the
        // PlayerConfig values read at that moment.
        player.reset();
        player.setDecodeMode(PlayerConfig.getDecodeMode());
        player.setOption("enable_filecache", String.valueOf(PlayerConfig.isCacheEnabled()));
    }

    public void setVideoURI(Uri uri, Map<String, String> headers) {
        if (player != null) {
            resetPlayerOptions();
            if (options != null) {
                // These run after resetPlayerOptions, so an "enable_filecache" entry in options
                // overrides the config value.
                for (String key : options.keySet()) {
                    player.setOption(key, options.get(key));
                }
            }
            player.setVideoURI(uri, headers);
        }
    }

    public void stopPlayback() {
        VlogFullscreenManager.clearController(this);
        if (player != null) {
            player.stopPlayback();
        }
        // Idle is set even when player is null, so the controller still shows the stopped state.
        setStatus(0);
    }

    public void start() {
        // Registers with the fullscreen manager before playback starts; stopPlayback and destory
        // undo this.
        VlogFullscreenManager.setController(this);
        if (player != null) {
            player.start();
        }
        setStatus(1);
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
        setStatus(2);
    }

    public void seekTo(int secs) {
        if (player != null) {
            player.seekTo(secs);
        }
    }

    /**
     * Stops the refresh loop directly rather than through setStatus, so the controller's display
     * state is not changed. mContext is cleared only after the proxy is destroyed.
     */
    public void destory() {
        VlogFullscreenManager.clearController(this);
        stopProgressUpdates();
        if (player != null) {
            player.destory();
        }
        mContext = null;
    }

    public int getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        // Without a proxy, duration and position report 0 and isPlaying reports false.
        return 0;
    }

    public int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public boolean isPlaying() {
        if (player != null) {
            return player.isPlaying();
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
    public void onCompletion() {
        // Status becomes idle before the listener runs, so the listener sees getStatus() return 0.
        setStatus(0);
        if (completionListener != null) {
            completionListener.onCompletion();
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
    public void onSeekComplete() {
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int sar_num, int sar_den) {
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(width, height, sar_num, sar_den);
        }
    }

    @Override
    public boolean onError(int what, int extra, Object object) {
        // Any error stops progress updates. The listener's return value is passed back to the
        // proxy, and false is returned when there is no listener.
        setStatus(0);
        if (errorListener != null) {
            return errorListener.onError(what, extra, object);
        }
        return false;
    }

    @Override
    public boolean onInfo(int what, int extra, Object obj) {
        // Only some codes change state or fields; every code is still forwarded to infoListener
        // afterwards. The method returns false whatever the listener returns.
        switch (what) {
            case 701:
                setStatus(3);
                break;
            case 702:
                // Switching to 1 restarts the refresh loop; after a 701 to 702 sequence the
                // hasMessages guard keeps only one tick queued.
                setStatus(1);
                break;
            case 946:
                // The extra value is kept as the speed that getDownloadSpeed returns, and the
                // controller redraws at once instead of waiting for the next tick.
                downloadSpeed = extra;
                if (controllerView != null) {
                    controllerView.update();
                }
                break;
            case 931:
                Log.i(TAG, "what = " + what + " remote server = " + obj);
                break;
            case 904:
                Log.i(TAG, "what = " + what + " new json : " + obj);
                break;
            case 910:
                if (player != null) {
                    // The played time is only logged here, not stored.
                    long playedTime = player.getPlayedTime();
                    Log.i(TAG, " playedTime:" + playedTime);
                }
                break;
            case 939:
                Log.i(TAG, "what = " + what + " video bitrate = " + extra);
                break;
            case 940:
                Log.i(TAG, "what = " + what + " video framerate = " + extra);
                break;
            case 938:
                Log.i(TAG, "what = " + what + " audio bitrate = " + extra);
                break;
        }
        if (infoListener != null) {
            infoListener.onInfo(what, extra, obj);
        }
        return false;
    }

    /*
     * 用于进度条的定时刷新
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_UPDATE_PROGRESS:
                    deliverRefresh(VlogMediaPlayer.this);
                    break;
                case CMD_BITMAP:
                    deliverFrame(VlogMediaPlayer.this, (Bitmap) msg.obj);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private static final int CMD_UPDATE_PROGRESS = 0;
    private static final int CMD_BITMAP = 1;
    /**
     * At 100 ms per tick, the controller is refreshed about ten times a second while playing.
     */
    private static final int sDefaultProgressUpdateDelay = 100;

    /*
     * 启动定时刷新进度条位置
     */
    private void startProgressUpdates() {
        updating = true;
        scheduleProgress();
    }

    /*
     * 停止定时刷新进度条位置
     */
    private void stopProgressUpdates() {
        updating = false;
        if (mHandler != null) {
            mHandler.removeMessages(CMD_UPDATE_PROGRESS);
        }
    }

    /*
     * 延迟刷新进度条位置
     */
    private void scheduleProgress() {
        // The hasMessages guard stops repeated startProgressUpdates calls from stacking several
        // ticks, which would refresh more often than the delay.
        if (mHandler != null && !mHandler.hasMessages(CMD_UPDATE_PROGRESS)) {
            mHandler.sendEmptyMessageDelayed(CMD_UPDATE_PROGRESS, sDefaultProgressUpdateDelay);
        }
    }

    /*
     * 定时刷新进度条位置
     */
    private void refreshProgress() {
        // Returning before scheduleProgress ends the loop for good when there is no proxy.
        if (player == null) {
            return;
        }
        if (controllerView != null) {
            controllerView.update();
        }
        // Re-arming only while updating is true is what keeps the loop going; one tick posts the
        // next.
        if (updating) {
            scheduleProgress();
        }
    }

    private static void deliverRefresh(VlogMediaPlayer vlog) {
        vlog.refreshProgress();
    }

    private static void deliverFrame(VlogMediaPlayer vlog, Bitmap frame) {
        vlog.onBitmapReady(frame);
    }

    private void onBitmapReady(Bitmap frame) {

    }

    /**
     * 全屏模式下拦截触摸事件
     */
    class PlayerContainer extends FrameLayout {

        public PlayerContainer(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Returning true in fullscreen mode claims the touch so it does not reach parent
            // views. onTouchEvent runs only when no child, such as the controller, has already
            // handled the event.
            int mode = VlogFullscreenManager.getMode();
            if (mode == VlogFullscreenManager.MODE_FULLSCREEN) {
                return true;
            }
            return super.onTouchEvent(ev);
        }
    }
}
