/*
 * Keeps one process-wide casting session that sends a video URL to a DLNA renderer through a
 * control point obtained from Dlna, and turns that control point's callbacks into play-state codes
 * for a weakly held listener. startCasting records the device and URL, swaps the control point
 * when the device changes, and loads the URL. The onInfo callback then drives playState, and state
 * 3 starts a timer whose ticks go to a main-thread handler that reports progress. resumeCast and
 * castAtTime store a seek position that is applied once the renderer reports state 3. Projection
 * settings are saved to and read from preferences, and a few helpers open related screens and send
 * logs.
 */
package com.baidu.haokan.app.hkvideoplayer.dlna;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.cyberplayer.sdk.dlna.CtrlPointProvider;
import com.baidu.cyberplayer.sdk.dlna.Dlna;
import com.baidu.cyberplayer.sdk.dlna.DlnaProvider;
import com.baidu.cyberplayer.sdk.dlna.PnPController;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.PreferenceUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class DlnaPlayer {

    /**
     * Lazily set by getInstance, which the rest of the code uses to reach the shared session.
     */
    public static DlnaPlayer instance;
    /**
     * Control point for the device recorded in controlPointDeviceId; null until startCasting
     * obtains one and again after stop.
     */
    public PnPController controlPoint;
    public WeakReference<PlayerListener> listenerRef;
    public boolean prepared;
    public boolean casting;
    public boolean flag;
    /**
     * Set when reconnect runs during a -1021 error; the cast is then restarted when onInfo reports
     * state 5, and the listener's onPrepared or stop clears it.
     */
    public boolean resumePending;
    /**
     * Last state code: 1 playing, 2 paused, 3 ready, 4 completed, 5 as reported by onInfo, or an
     * error code such as -1021 from onError; setDevice resets it to 0.
     */
    public int playState;
    public String deviceId;
    public String deviceName;
    public String playUrl;
    /**
     * Position to seek to once the renderer reports state 3; -1 means none, and onError also
     * resets it to -1.
     */
    public long seekPosition = -1;
    public Timer timer;
    /**
     * Play URL of the last display log, so reportDisplay does not log the same URL twice in a row.
     */
    public String lastReportedUrl;
    private String controlPointDeviceId;

    public void reconnect() {
        // After a -1021 error the restart is deferred: resumePending makes onInfo state 5 call
        // resumeCast, and meanwhile hides state 0 from the listener.
        if (playState == -1021) {
            resumePending = true;
        } else {
            resumeCast(getPlayUrl());
        }
    }

    public void recast() {
        resumeCast(getPlayUrl());
    }

    /**
     * 断线重连后继续播放
     */
    public void resumeCast(String url) {
        // The position is read before startCasting stops the control point; e.g. at 42000 the
        // value is kept, and seek(42000) runs when onInfo reports state 3.
        seekPosition = getCurrentTime();
        startCasting(deviceId, deviceName, url);
    }

    public void castAtTime(String url, long time) {
        seekPosition = time;
        startCasting(deviceId, deviceName, url);
    }

    //设置当前设备信息
    public void setDevice(String deviceId, String deviceName) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        // Resetting the state to 0 drops an earlier error code such as -1021, so reconnect on the
        // new device resumes at once instead of waiting.
        this.playState = 0;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void postEntityEvent(VideoEntity video) {
        EventBus.getDefault().post(new TabParamBuilder()
                .setType(10140)
                .setObj(video));
    }

    public void openSearchPage(String url, String from) {
        // The application context is not an activity, so the new-task flag is needed to start the
        // activity from it.
        Intent intent = new Intent(Application.get(), DlnaSearchActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Application.get().startActivity(intent);
    }

    public void stop() {
        // onError(-1021) already sets casting to false, so this only returns early when there is
        // also no control point left to release.
        if (!casting && controlPoint == null) {
            return;
        }
        if (controlPoint != null) {
            LogUtils.d("touping", "onDestroy pc.stop()");
            controlPoint.stop();
            LogUtils.d("touping", "onDestroy pc.shutdown()");
            controlPoint.shutdown();
            controlPoint = null;
        }
        if (timer != null) {
            timer.cancel();
        }
        // Dlna is stopped too, and the casting, resume and prepared flags are cleared so the next
        // startCasting begins from a clean state.
        Dlna.getInstance().stop();
        casting = false;
        resumePending = false;
        this.prepared = false;
    }

    public void pause() {
        if (controlPoint != null) {
            controlPoint.pause();
        }
    }

    public void play() {
        if (controlPoint != null) {
            controlPoint.play();
        }
    }

    public static void saveConfig(String config) {
        // A digits-only value is treated as not being a JSON object and leaves the stored settings
        // unchanged; a parse error is printed and also changes nothing.
        if (TextUtils.isDigitsOnly(config)) return;
        try {
            JSONObject jsonObject = new JSONObject(config);
            String helpText = jsonObject.optString("remind_text");
            String helpH5 = jsonObject.optString("help_h5");
            // Missing keys give empty text and a switch of 0, which isScreenProjectionEnabled
            // reads as off.
            int showProjection = jsonObject.optInt("show_screen_projection", 0);
            PreferenceUtils.putString2("sp_update", "screen_projection_tips", helpText);
            PreferenceUtils.putString2("sp_update", "screen_projection_help_h5", helpH5);
            PreferenceUtils.putInt3("sp_update", "screen_projection_switch", showProjection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isScreenProjectionEnabled() {
        return PreferenceUtils.getInt3("sp_update", "screen_projection_switch", 0) == 1;
    }

    public String getTips() {
        return PreferenceUtils.getString("sp_update", "screen_projection_tips", "");
    }

    public String getHelpUrl() {
        return PreferenceUtils.getString("sp_update", "screen_projection_help_h5", "");
    }

    /**
     * 开始投屏：保存设备和播放地址，获取控制点后设置播放地址
     */

    public void startCasting(String deviceId, String deviceName, String url) {
        LogUtils.d("touping", "startTouping : " + url);
        LogUtils.d("touping", "pc1 :" + controlPoint);

        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.playUrl = url;
        casting = true;
        // A control point is tied to one device, so one held for another device is stopped and
        // released before a new one is fetched.
        if (controlPoint != null && !TextUtils.equals(controlPointDeviceId, deviceId)) {
            controlPoint.stop();
            controlPoint.shutdown();
            controlPoint = null;
        }
        if (controlPoint == null) {
            controlPoint = Dlna.getInstance().getCtrlPoint(deviceId);
            // The device id is recorded even when no control point is returned; the method then
            // ends with casting already true and no URL sent.
            controlPointDeviceId = deviceId;
            if (controlPoint == null) {
                return;
            }
            // These callbacks turn renderer events into playState changes and listener calls; they
            // are registered only when a new control point is created, not on reuse.
            controlPoint.setListener(new CtrlPointProvider.CtrlPointListener() {
                @Override
                public void onComplete() {
                    LogUtils.d("touping", "onComplete: ");
                    playState = 4;
                    if (getListener() != null) {
                        getListener().onStateChanged(4);
                    }
                    if (timer != null) {
                        timer.cancel();
                    }
                }

                @Override
                public void onPrepared() {
                    LogUtils.d("touping", "onPrepared: ");
                    // Clears any pending resume, logs a connect_suc panel click and marks the
                    // session prepared.
                    resumePending = false;
                    ProjectionStats.sendPanelClick("connect_suc");
                    prepared = true;
                }

                @Override
                public void onError(int error, int info) {
                    LogUtils.d("touping", "onError: " + error + " " + info);
                    seekPosition = -1;
                    playState = error;

                    // Only -1021 ends the session here; other error codes are just stored in
                    // playState.
                    if (error == -1021) {
                        casting = false;
                        prepared = false;
                        if (getListener() != null) {
                            getListener().onStateChanged(-1021);
                        }
                        if (timer != null) {
                            timer.cancel();
                        }
                    }
                }

                @Override
                public void onInfo(int what, int extra, Object extr) {
                    // Only events with what equal to 0 carry a state in extra; all others return
                    // before logging.
                    if (what != 0) {
                        return;
                    }
                    switch (extra) {
                        case 0:
                            // State 0 is not passed on while a resume is pending, and unlike the
                            // other states it leaves playState unchanged.
                            if (getListener() != null && !resumePending) {
                                getListener().onStateChanged(0);
                            }
                            break;
                        case 1:
                            playState = 1;
                            if (getListener() != null) {
                                getListener().onStateChanged(1);
                            }
                            break;
                        case 2:
                            // A pause report does not overwrite a -1021 error, so reconnect still
                            // sees the error and defers the restart.
                            if (playState != -1021) {
                                playState = 2;
                            }
                            if (getListener() != null) {
                                getListener().onStateChanged(2);
                            }
                            break;
                        case 3:
                            playState = 3;
                            if (getListener() != null) {
                                getListener().onStateChanged(3);
                            }
                            // The ready state starts the periodic progress timer.
                            DlnaPlayer.this.onPrepared();
                            //有记录的进度时定位到该位置
                            if (seekPosition != -1) {
                                // A saved position replaces onPrepare: the listener gets onPrepare
                                // only when there is nothing to seek to.
                                seek(seekPosition);
                                seekPosition = -1;
                            } else {
                                if (getListener() != null) {
                                    getListener().onPrepare();
                                }
                            }
                            break;
                        case 5:
                            //有待恢复的投屏时重新投放
                            playState = 5;
                            // The deferred reconnect runs here; resumeCast reads the current time
                            // from the renderer at this point as the seek position.
                            if (resumePending) {
                                resumeCast(getPlayUrl());
                            }
                            break;
                    }
                    LogUtils.d("touping", "onInfo: " + what + " " + extra);
                }

                @Override
                public void onSeekCompleted(int error, int extra) {
                    LogUtils.d("touping", "onSeekCompleted: " + error + " " + extra);
                }
            });
        }
        // Every call, even for the same device, stops current playback before loading the new URL.
        if (controlPoint != null) {
            controlPoint.stop();
            LogUtils.d("touping", "setAVTransportUrl :" + url);
            controlPoint.setAVTransportUrl(url);
        }
    }

    public void seek(long position) {
        if (controlPoint != null) {
            controlPoint.seek(position);
        }

    }

    public void refreshDevices(DlnaProvider.DlnaSearchListener listener) {
        // Does nothing until the player core is loaded, and any Throwable from the refresh is
        // swallowed without a callback to the caller.
        if (!CyberPlayerManager.isCoreLoaded(1)) {
            return;
        }
        try {
            Dlna.getInstance().refresh(listener);
        } catch (Throwable throwable) {

        }
    }

    public long getDuration() {
        if (controlPoint != null) {
            return controlPoint.getDuration();
        }
        // Returns 0 when there is no control point.
        return 0;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getPlayStateValue() {
        return playState;
    }

    public long getCurrentTime() {
        if (controlPoint != null) {
            return controlPoint.getCurrentTime();
        }
        // Returns 0 when there is no control point, which resumeCast then stores as its seek
        // position.
        return 0;
    }

    public String getFormattedUrl() {
        return DlnaController.extractVid(getPlayUrl());
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public boolean isPlaying() {
        return playState == 1;
    }

    public boolean isPaused() {
        return playState == 2;
    }

    public boolean isCompleted() {
        return playState == 4;
    }

    /**
     * Restarts the progress timer: any old timer is cancelled, then a tick is posted every 500 ms
     * after a 1000 ms delay; ticks go through mHandler so onProgress runs on the main thread.
     */
    public void onPrepared() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message.obtain(mHandler, 1).sendToTarget();
            }
        }, 1000, 500);
    }

    public void setListener(PlayerListener listener) {
        // Held weakly so the player does not keep the listener alive; getListener returns null
        // once it is collected, and each caller checks for that.
        listenerRef = new WeakReference<>(listener);
    }

    public PlayerListener getListener() {
        return (listenerRef != null) ? listenerRef.get() : null;
    }

    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Ticks that arrive after stop has cleared the control point are ignored; values are
            // read fresh from the control point on each tick.
            if (msg.what == 1 && getListener() != null && controlPoint != null) {
                getListener().onProgress(controlPoint.getCurrentTime(), controlPoint.getDuration());
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 跳转到视频详情页面，如果视频播放器未加载，则不跳转，提示正在努力加载。
     */
    public static void openDetail(Context context, String url, String from) {
        //如果视频播放器未加载，则不跳转，提示正在努力加载
        if (!CyberPlayerManager.isCoreLoaded(1)) {
            MToast.showToastMessage(Application.get().getString(R.string.hk_plugin_loading_dialog_text));
            return;
        }
        // With no url given, the video id is taken from the URL currently being cast.
        String playUrl = getInstance().getPlayUrl();
        boolean hasNext = false;
        boolean startPaly = false;
        String tabId = "";
        VideoDetailActivity.startVideoDetailActivity(context, null, tabId,
                TextUtils.isEmpty(url)?DlnaController.extractVid(playUrl):url, from, "", hasNext, null, startPaly);
    }

    public static DlnaPlayer getInstance() {
        // Creation is locked on the class so concurrent first calls share one instance.
        synchronized (DlnaPlayer.class) {
            if (instance == null) {
                instance = new DlnaPlayer();
            }
        }
        return instance;
    }

    public void reportDisplay(String from) {
        try {
            // Logs only when the URL is set and differs from the last logged one; e.g. two calls
            // for the same URL send one log.
            if (!TextUtils.isEmpty(playUrl) && !TextUtils.equals(lastReportedUrl, playUrl)) {
                lastReportedUrl = playUrl;
                KPILog.sendDisplayLog(null, from, null, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets progress every 500 ms after the ready state, state codes from the control point, and
     * onPrepare when playback is ready with no seek pending.
     */
    public interface PlayerListener {
        void onProgress(long position, long duration);

        void onStateChanged(int state);

        void onPrepare();
    }
}
