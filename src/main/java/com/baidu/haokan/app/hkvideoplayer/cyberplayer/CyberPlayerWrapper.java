/*
 * Wraps one CyberPlayer, turning numbered commands into player calls and relaying the player's
 * callbacks to a weakly held VideoPlayerListener. Public methods such as prepare, start, pause,
 * seek and release each build a Message and pass it straight to MessageHandler.handleMessage, so
 * the switch runs at once on the caller's thread instead of being queued; most listener
 * notifications, the reset and destroy follow-ups and the prepare timeout are posted as Runnables.
 * Playback starts in onPrepared or in handleShowDisplay, whichever finds both a prepared player
 * and a usable surface, reading the shared isPrepared, mSurface, autoStart and pendingSeekPosition
 * fields. Any error releases the player, notifies the listener once and then detaches it.
 */
package com.baidu.haokan.app.hkvideoplayer.cyberplayer;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.baidu.cyberplayer.sdk.CyberPlayer;
import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.VideoPlayerListener;
import com.baidu.haokan.app.hkvideoplayer.ClickRecord;
import com.baidu.haokan.app.hkvideoplayer.factory.PlayerFactory;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerKpiReporter;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoStatistics;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.rm.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class CyberPlayerWrapper implements CyberPlayerManager.OnBufferingUpdateListener, CyberPlayerManager.OnCompletionListener,
        CyberPlayerManager.OnErrorListener, CyberPlayerManager.OnInfoListener,
        CyberPlayerManager.OnPreparedListener, CyberPlayerManager.OnSeekCompleteListener,
        CyberPlayerManager.OnVideoSizeChangedListener {

    /**
     * Created on the first prepare through PlayerFactory and set to null by release, so the next
     * prepare builds a fresh instance; most callers check it for null first.
     */
    public CyberPlayer cyberPlayer;
    /**
     * Set true only in onPrepared; cleared by stop, reset, release and completion. isPrepared()
     * also requires a non-null player.
     */
    public boolean isPrepared;
    /**
     * Parameters of the latest prepare, reused by the reconnect task and by applyClickTime.
     */
    public VideoPlayInfo videoParams;
    /**
     * Last surface given to showDisplay; onPrepared re-applies it because the surface may arrive
     * before the player is ready.
     */
    public Surface mSurface;
    /**
     * A MessageHandler built in the constructor; its switch is called directly, while post and
     * postDelayed queue work on its Looper.
     */
    public Handler handler;
    /**
     * Set by prepare once a non-empty url is accepted.
     */
    public boolean prepareStarted;

    /**
     * Copied from autoPlay in prepare; lets playback start even when this wrapper is not the
     * manager's current player.
     */
    public boolean autoStart;

    /**
     * Clarity read once at construction and forwarded in onScreenModelChanged.
     */
    public int defaultClarity;
    /**
     * Called through a posted ResetRunnable after each reset, including the implicit reset when a
     * new source is prepared on an existing player.
     */
    public PlayerResetListener resetListener;
    /**
     * Cleared by the reconnect task; while true, each buffering update also calls onBufferingEnd.
     */
    public boolean reconnecting;
    /**
     * Set true by the posted ReleasedRunnable, so it only flips after destroy's work has finished
     * and the handler reaches the runnable.
     */
    public boolean destroyed;
    /**
     * ErrorTimeoutRunnable posted 15 s after prepareAsync; removed by onPrepared, completion, stop
     * and release.
     */
    public Runnable timeoutRunnable;
    public WeakReference<VideoPlayerListener> listenerRef;
    /**
     * Position to seek to right after playback starts; zeroed at the start of every prepare and
     * after it is applied, and filled by the reconnect task.
     */
    public long pendingSeekPosition;
    /**
     * Swallows the first size callback after each prepare; re-armed in prepareInternal.
     */
    public boolean ignoreFirstSizeChange;
    public long savedPosition;   // 出错时保存的播放位置
    /**
     * Reconnect task built at construction; it re-prepares the same parameters from the current
     * position.
     */
    public Runnable mReconnectRunnable;
    public boolean useAdMute; // 为true时按全局音量静音状态设置静音

    /**
     * When ad is true, mute follows the manager's global volume mute instead of the player mute
     * setting.
     */
    public CyberPlayerWrapper(boolean ad) {
        initWithAdMute(ad);
    }
    /**
     * Returns null when no listener was set, when it was cleared after an error, or when the
     * listener has been garbage collected.
     */
    public VideoPlayerListener getListener() {
        if (listenerRef == null) {
            return null;
        }

        return listenerRef.get();
    }

    /**
     * Held weakly so the wrapper does not keep the listener alive; passing null detaches it.
     */
    public void setListener(VideoPlayerListener listener) {

        if (listener == null) {
            listenerRef = null;
        } else {
            listenerRef = new WeakReference<>(listener);
        }
    }

    /**
     * Invoked on the handler's thread after the player has been reset.
     */
    public interface PlayerResetListener {
        void onReset(CyberPlayerWrapper player);
    }

    // ============================================Public==============================================

    public CyberPlayerWrapper() {
        // Same as the boolean constructor with ad set to false.
        initDefault();
    }

    /**
     * Normalizes the url, applies statistics and save-flow rewriting, then runs command 0, which
     * calls prepareInternal immediately on this thread.
     */
    public void prepare(String url, boolean looping, float speedValue, int clarity, int defClarity,boolean autoPlay, String videoType, String vid, int currentplay) {
    	VideoLog.debug(HkVideoManager.LOG_TAG, "prepare and videoType is : " + videoType);
        // Cleared before the empty-url check so a previous video's pending seek never carries
        // over, even when preparation is skipped.
        pendingSeekPosition = 0;
        if (TextUtils.isEmpty(url)) {
            LogUtils.error("HkCyberPlayer", "not prepare ad empty url...");
            return;
        }
        prepareStarted = true;
        if (url.startsWith("http:")) {
            url = "https" + url.substring(4, url.length());
        }
        url = VideoStatistics.appendDtParam(url, false);
        url = VideoStatistics.appendNetworkType(url, Application.get());

        // 非wifi或者会土豆卡且土豆卡类型不为空时才进入省流量场景
        if (!NetworkMonitor.getInstance().isWifi(Application.get()) && SaveFlowManager.getInstance().getSaveFlowStatus(Application.get())) {
            url = SaveFlowManager.getInstance().changeSaveFlowUrl(Application.get(), url);
        } else if (!NetworkMonitor.getInstance().isWifi(Application.get())) {//土豆卡不合法 记录不能改url的log
            // On wifi neither branch runs and the url is left as is; off wifi without save-flow
            // status only a log is sent.
            SaveFlowManager.sendHolycardTransformLog(Application.get(), false, url, SaveFlowManager.ERROR_NOT_HOLYCARD);
        }
        // Must be stored before the message is handled, because prepareInternal and later
        // onPrepared read it.
        autoStart = autoPlay;

        Message message = Message.obtain();
        message.what = 0;
        message.obj = new VideoPlayInfo(url,looping,speedValue,clarity,defClarity,autoPlay,videoType, vid, currentplay);
        handler.handleMessage(message);
    }

    /**
     * Command 10: resets the player, which clears isPrepared and posts the reset notification.
     */
    public void resetPlayer() {
        Message message = new Message();
        message.what = 10;
        handler.handleMessage(message);
    }

    /**
     * Command 2 runs release() right away, so the player is already null when this returns.
     */
    public void releaseAsync() {
        Message message = Message.obtain();
        message.what = 2;
        handler.handleMessage(message);
    }

    /**
     * Command 8: releases the player now and marks the wrapper destroyed once the handler reaches
     * the posted runnable.
     */
    public void destroyAsync() {
        Message message = new Message();
        message.what = 8;
        handler.handleMessage(message);
    }

    /**
     * savedPosition is cleared so a later saveAndStop cannot report a position from an earlier
     * error.
     */
    private void stopAsync() {
        Message message = Message.obtain();
        message.what = 7;
        handler.handleMessage(message);

        savedPosition = 0;
    }

    /**
     * Reports the position to the listener before stopping. If the player reports 0, for example
     * after an error released it, the position kept by ErrorRunnable is used: an error at 42000 ms
     * leaves savedPosition 42000, getCurrentPosition returns 0 because the player is null, and
     * onProgress receives 42000.
     */
    public void saveAndStop() {
        if (getListener() != null) {
            long position = getCurrentPosition();
            if (position == 0) {
                // A zero or negative saved value is reported as 0.
                position = savedPosition > 0 ? savedPosition : 0;
            }
            getListener().onProgress(position);
        }

        stopAsync();
    }

    public void setDisplay(Surface surface) {
        showDisplay(surface, false);
    }

    /**
     * The pause flag travels in arg1: 1 means start and then pause at once, 0 means keep playing.
     */
    public void showDisplay(Surface surface, boolean pause) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = surface;
        message.arg1 = pause ? 1 : 0;
        handler.handleMessage(message);
    }

    /**
     * Playback resumes from the player's own position, so the position kept from an error is
     * dropped.
     */
    public void start() {

        savedPosition = 0;

        Message message = Message.obtain();
        message.what = 3;
        handler.handleMessage(message);
    }
    /**
     * Any throwable from the player is logged and treated as not playing.
     */
    public boolean isPlaying() {
        try{
            return cyberPlayer != null && cyberPlayer.isPlaying();
        }catch(Throwable e){
            LogUtils.warn("HkCyberPlayer", "ijk exception：" + e.getMessage());
        }
        return false;
    }

    /**
     * The listener is told after the pause command has run, with the flag saying whether the user
     * paused by hand.
     */
    public void pause(boolean manualPause) {
        Message message = Message.obtain();
        message.what = 4;
        handler.handleMessage(message);

        if (getListener() != null) {
            getListener().onPlayingChanged(manualPause);
        }
    }

    /**
     * Command 6 seeks when the time is zero or more and then starts playback; the listener then
     * gets onVideoPause.
     */
    public void seekAndNotify(long time) {
        Message message = Message.obtain();
        message.what = 6;
        message.obj = time;
        handler.handleMessage(message);

        if (getListener() != null) {
            getListener().onVideoPause();
        }
    }
    /**
     * Command 5 seeks only when the player is prepared; a seek requested earlier is not stored, so
     * it is lost.
     */
    public void seekTo(long time) {
        Message message = Message.obtain();
        message.what = 5;
        message.obj = time;
        handler.handleMessage(message);
    }
    /**
     * Returns 0 when there is no player or the player throws.
     */
    public long getCurrentPosition() {
        if (cyberPlayer != null) {
            try {
                return cyberPlayer.getCurrentPosition();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Returns 0 until onPrepared has run.
     */
    public long getDuration() {
        return isPrepared() ? cyberPlayer.getDuration() : 0;
    }

    /**
     * Command 9 sets both channels to volume 0 or 1.
     */
    public void setMuteAsync(boolean mute) {
        Message message = Message.obtain();
        message.what = 9;
        message.obj = mute;
        handler.handleMessage(message);
    }
    public boolean isPrepared() {
        return cyberPlayer != null && isPrepared;
    }

    /**
     * Compares this object's identity hash with the one the manager records for its current
     * player.
     */
    public boolean isCurrentPlayer() {
        return HkVideoManager.getInstance().isCurrentPlayer(hashCode());
    }

    // ============================================Handler==============================================
    
    private void prepareInternal(Message msg) {
        // setDataSource must run first because it creates or resets the player; listeners and
        // options follow, then prepareAsync, and only afterwards are the size filter, mute and 15
        // s timeout armed. Any exception is reported as -20001 through onError, which releases the
        // player.
        try {
        	videoParams = (VideoPlayInfo)msg.obj;
        	setDataSource(msg);

            cyberPlayer.setOnCompletionListener(this);
            cyberPlayer.setOnBufferingUpdateListener(this);
            cyberPlayer.setScreenOnWhilePlaying(true);
            cyberPlayer.setOnPreparedListener(this);
            cyberPlayer.setOnSeekCompleteListener(this);
            cyberPlayer.setOnErrorListener(this);
            cyberPlayer.setOnInfoListener(this);
            cyberPlayer.setOnVideoSizeChangedListener(this);
            cyberPlayer.setScreenOnWhilePlaying(true);

            // Feed option is set only for the video and minivideo types, compared without regard
            // to case.
            if ("video".equalsIgnoreCase(videoParams.videoType) || "minivideo".equalsIgnoreCase(videoParams.videoType)) {
                cyberPlayer.setOption("is-feed-video", "1");
            }
            cyberPlayer.setOption("enable_filecache", "true");

            // Stage info is sent with empty source and title fields for ordinary playback.
            setStageInfo(videoParams.videoType, "", "");

            cyberPlayer.prepareAsync();
            ignoreFirstSizeChange = true;
            // Ad players follow the global volume mute; other players follow the player mute
            // setting.
            setMute(useAdMute ? HkVideoManager.getInstance().isVolumeMuted() : HkVideoManager.getInstance().isPlayerMute());
            startTimeout();
        } catch (Exception e) {
            e.printStackTrace();
            onError(-20001, 0, null);
            VideoLog.error(HkVideoManager.LOG_TAG, "HKCyberPlayer error : " + e.toString());
        }
    }

    /**
     * Reuses an existing player by resetting it, which also posts the reset notification, or
     * creates one. Any exception is reported as -20002 and releases the player.
     */
    private void setDataSource(Message msg) {
        if (cyberPlayer == null) {
            cyberPlayer = PlayerFactory.createDefaultPlayer();
        } else {
            reset();
        }
        try {
            cyberPlayer.setLooping(((VideoPlayInfo) msg.obj).isLooping());
            // A speed of 1.0 or a non-positive speed skips setSpeed.
            if (((VideoPlayInfo) msg.obj).getSpeed() != 1.0f && ((VideoPlayInfo) msg.obj).getSpeed() > 0) {
                cyberPlayer.setSpeed(((VideoPlayInfo) msg.obj).getSpeed());
            }

            int maxCache;
            int clarity = ((VideoPlayInfo) msg.obj).getClarity();
            if (clarity == 0) {
                maxCache = HkVideoManager.sMaxCacheSdMb;
            }
            else if (clarity == 1) {
                maxCache = HkVideoManager.sMaxCacheHdMb;
            }
            else if (clarity == 2) {
                maxCache = HkVideoManager.sMaxCacheScMb;
            }
            else {
                maxCache = HkVideoManager.sMaxCacheSdMb;
            }

			boolean isLive = HkVideoManager.getInstance().isLive(); //判断是否为直播
			// Live state comes from the manager, not from the prepare parameters.
			cyberPlayer.setOption("is_live_video", isLive == true ? "true" : "0"); // 直播类型调用

            String url = ((VideoPlayInfo) msg.obj).getUrl();
            if (!TextUtils.isEmpty(url) && (url.startsWith("content://") || url.startsWith("file://"))) {    //配置本地播放源
                cyberPlayer.setDataSource(Application.get().getApplicationContext(), Uri.parse(url));
            } else {
                cyberPlayer.setDataSource(url);
            }
            // An empty url is still handed to the player and additionally reported as a KPI error
            // with the current stack.
            if (TextUtils.isEmpty(url)) {
                PlayerKpiReporter.reportPlayerError(true, ((VideoPlayInfo) msg.obj).getVid(), CommonUtil.getHereStackTrace("AdPlayer play empty url\n"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(-20002, 0, 0);
        }
    }

    private boolean isAutoStart() {
        return autoStart;
    }

    /**
     * Starts playback when a new surface arrives after the player is already prepared.
     */
    private void handleShowDisplay(Message msg) {
        Surface surface = (Surface) msg.obj;
        // Freshness is reference identity, so passing the same surface again never restarts
        // playback.
        boolean isFreshSurface = mSurface != surface;
        mSurface = surface;
        if (cyberPlayer != null) {
            cyberPlayer.setSurface(mSurface);
            VideoLog.error(HkVideoManager.LOG_TAG, "HkCyberPlayer showDisplay and set surface view : " + (mSurface == null ? true : false));
            // Needs a surface, permission to play (current player or auto start), a new surface
            // and a prepared player.
            if (mSurface != null && (isCurrentPlayer() || isAutoStart()) && isFreshSurface && isPrepared()) {
                // A position above 0 means playback has already begun, so only the new surface is
                // attached and start is skipped.
                if (cyberPlayer.getCurrentPosition() > 0) {
                    VideoLog.error(HkVideoManager.LOG_TAG, "HKCyberPlayer showDisplay before startget position > 0 : " + cyberPlayer.getCurrentPosition());
                    return;
                }
                VideoLog.error(HkVideoManager.LOG_TAG, "HKCyberPlayer show display and mediaplayer start" + ((videoParams == null) ? "null" : videoParams.getUrl()));
                applyClickTime();
                cyberPlayer.start();

                // Seek runs after start so it acts on a started, prepared player.
                if (pendingSeekPosition > 0) {
                    seekInternal(pendingSeekPosition);
                    pendingSeekPosition = 0;
                }

                // With the pause flag the player starts and pauses at once and no screen-model
                // notification is posted.
                if (msg.arg1 == 1) {
                    cyberPlayer.pause();
                } else {
                    handler.post(new ScreenModelNotifyRunnable(this));
                }
            }
        }
    }
    
    /**
     * Only IllegalStateException is caught; it is logged and playback stays as it was.
     */
    private void startPlayback() {
    	if (cyberPlayer != null) {
    		try {
    			applyClickTime();
                cyberPlayer.start();

                VideoLog.error(HkVideoManager.LOG_TAG, "HkCyberPlayer start media player " + CyberPlayerWrapper.this.toString());
            } catch (IllegalStateException e) {
			      e.printStackTrace();
                VideoLog.error(HkVideoManager.LOG_TAG, "HkCyberPlayer start media player exception : " + e.toString());
            }
        }
    }

    /**
     * Passes the recorded click time to the player once, then clears the record so it is not
     * reused for the next start. Without a vid, the url is the key.
     */
    private void applyClickTime() {
    	if (videoParams == null) return;
        String vid = videoParams.getVid();
        if (TextUtils.isEmpty(vid)) {                                      //无vid的情况下采用url保存
            vid = videoParams.getUrl();
        }
        if (cyberPlayer != null && ClickRecord.getInstance().isClicked(vid)) {         //用户点击时间
            cyberPlayer.setExternalInfo("client-user-click-time", String.valueOf(ClickRecord.getInstance().getClickTime()));
            VideoLog.error(HkVideoManager.LOG_TAG, "set user click time : " + ClickRecord.getInstance().getClickTime());
            ClickRecord.getInstance().clear();
        }
    }

    /**
     * Ignored unless prepared; any throwable from the player is logged and dropped.
     */
    private void seekInternal(long time) {
        if (cyberPlayer != null && isPrepared()) {
            try {
                cyberPlayer.seekTo(time);
            } catch (Throwable e) {
                LogUtils.warn("HkCyberPlayer",e.getMessage());
            }
        }
    }

    /**
     * isPrepared is cleared even when the player is not playing, so later seeks and getDuration
     * behave as if unprepared.
     */
    private void stop() {
        cancelTimeout();
        isPrepared = false;

        if (isPlaying()) {
            cyberPlayer.stop();
        }
    }

    /**
     * The reset notification is posted, so resetListener runs after the current command has
     * finished.
     */
    private void reset() {
        isPrepared = false;

        if (cyberPlayer != null) {
            cyberPlayer.reset();
        }

        handler.post(new ResetRunnable(this));
    }

    /**
     * stop runs before release; the field is then nulled so the next prepare builds a new player.
     */
    private void release() {
        cancelTimeout();
        isPrepared = false;

        if (cyberPlayer != null) {
            stop();
            cyberPlayer.release();
            cyberPlayer = null;
        }
    }

    /**
     * The destroyed flag is set later by the posted ReleasedRunnable, not here.
     */
    private void destroy() {
        release();

        handler.post(new ReleasedRunnable(this));
        VideoLog.error(HkVideoManager.LOG_TAG, "player destroy : " + this.toString());
    }

    /**
     * Mute sets both channels to 0; unmute sets both to full volume 1.
     */
    private void setMute(boolean mute) {
        if (cyberPlayer != null) {
            cyberPlayer.setVolume(mute ? 0.0f : 1.0f,
                    mute ? 0.0f : 1.0f);
        }
    }

    /**
     * Carries one buffering percentage to the listener on the handler's thread.
     */
    class BufferingUpdateRunnable implements Runnable {

        final CyberPlayerWrapper outer;
        final int percent;

        BufferingUpdateRunnable(CyberPlayerWrapper outer, int percent) {
            this.outer = outer;
            this.percent = percent;
        }

        public void run() {
            if (outer.getListener() != null) {
                outer.getListener().onBufferingUpdate(percent);
            }
        }
    }

	/**
	 * No-op before a player exists; the two strings are sent as stage_source and stage_title.
	 */
	public void setStageInfo(String videoType, String adLcs, String adPos) {
        if (cyberPlayer == null)
            return;
        VideoLog.error(HkVideoManager.LOG_TAG, "set type : " + videoType);
        HashMap<String, String> extra = new HashMap<>();
        extra.put("stage_type", "23");
        extra.put("stage_source", adLcs);
        extra.put("stage_title", adPos);
        cyberPlayer.setExternalInfo("stage_info", extra);
    }

    /**
     * Removing first keeps at most one pending timeout when prepare is called again.
     */
    private void startTimeout() {
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 15 * 1000);
    }

    private void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Only logs whether the player is playing.
     */
    private void onBufferingStart() {
        VideoLog.error(HkVideoManager.LOG_TAG, "start reconnect and return : " + isPlaying());
    }

    private void onBufferingEnd() {}

    // ============================================Listener==============================================

    @Override
    public void onBufferingUpdate(int percent) {
        // While a reconnect is pending, a buffering update is treated as the end of buffering.
        if (reconnecting) {
            onBufferingEnd();
        }

        handler.post(new BufferingUpdateRunnable(this, percent));
    }

    /**
     * Completion clears isPrepared, so seeks after the end are ignored until the next prepare; the
     * listener gets onVideoStart on the handler.
     */
    @Override
    public void onCompletion() {
        isPrepared = false;
        cancelTimeout();

        handler.post(new VideoStartRunnable(this));
    }

    /**
     * The position must be read before release, which nulls the player. An error at 30000 ms
     * passes 30000 to ErrorRunnable, which stores it as savedPosition. Returns false.
     */
    @Override
    public boolean onError(int what, int extra, Object info) {
        long position = getCurrentPosition();
        release();

        handler.post(new ErrorRunnable(this, position, what, extra));

        return false;
    }
    
    @Override
    public boolean onInfo(int what, int extra, Object info) {
        // Code 904, logged as first frame, goes straight to onVideoStateChanged here, and every
        // code is also posted to onPlayStateChanged.
        if (what == 904) {
            VideoLog.error(HkVideoManager.LOG_TAG, "first frame display" );
            if (getListener() != null) {
                getListener().onVideoStateChanged(what, extra, false);
            }
        }
        handler.post(new PlayStateRunnable(this, what, extra));

        // 701 and 702 are logged as buffering start and end.
        if (what == 701) {
            VideoLog.error(HkVideoManager.LOG_TAG, "buffering start" );
            onBufferingStart();
        } else if (what == 702) {
            VideoLog.error(HkVideoManager.LOG_TAG, "buffering end" );
            onBufferingEnd();
        }
        return false;
    }

    /**
     * Re-applies the saved surface, then starts only if that surface is valid and this is the
     * current player or auto start is on. The screen-model notification is posted whenever the
     * surface is valid, even if playback was not started.
     */
    @Override
    public void onPrepared() {
        isPrepared = true;
        cancelTimeout();

        if (mSurface != null) {
            cyberPlayer.setSurface(mSurface);
        }

        VideoLog.error(HkVideoManager.LOG_TAG, "HKCyberPlayer on prepared and surface is null: " + (mSurface != null ? false : true) + "...surface isvalid : " +
                (mSurface == null ? "null" : mSurface.isValid()));

        if (mSurface != null && mSurface.isValid()) {
        	VideoLog.error(HkVideoManager.LOG_TAG, "player complete isCurrentPlayer : " + isCurrentPlayer() + "isNeedAutoStart" + isAutoStart());
            if (isCurrentPlayer() || isAutoStart()) {
		    	applyClickTime();
                cyberPlayer.start();
                
                if (pendingSeekPosition > 0) {
                    seekInternal(pendingSeekPosition);
                    pendingSeekPosition = 0;
                }
                VideoLog.error(HkVideoManager.LOG_TAG, "on prepared complete and really start play " + this.toString());
            }

            handler.post(new ScreenModelRunnable(this));
        }
        VideoLog.error(HkVideoManager.LOG_TAG, "on prepared complete: " + this.toString());
    }

    @Override
    public void onSeekComplete() {
        VideoLog.error(HkVideoManager.LOG_TAG, "on seek complete");
        handler.post(new SeekCompleteRunnable(this));
    }

    /**
     * The first call after each prepare is skipped. Otherwise the width is scaled by the sample
     * aspect ratio: 720 wide with sarNum 4 and sarDen 3 gives ratio 0.75 and width 960. The
     * manager is always told; the listener only when both sizes are non-zero.
     */
    @Override
    public void onVideoSizeChanged(int width, int height, int sarNum,
                                   int sarDen) {

        if (ignoreFirstSizeChange) {
            ignoreFirstSizeChange = false;
            return;
        }
        int videoWidth = cyberPlayer.getVideoWidth();
        int videoHeight = cyberPlayer.getVideoHeight();

        if (sarNum != 0 && sarDen != 0) {
            float ratio = (float) sarDen / sarNum;
            videoWidth = (int) (videoWidth / ratio);
        }
        HkVideoManager.getInstance().onVideoSizeChanged(videoWidth, videoHeight);
        if (videoWidth != 0 && videoHeight != 0) {
            handler.post(new VideoSizeRunnable(this,videoWidth,videoHeight));
        }
    }

    /**
     * Posts each info code to the listener's onPlayStateChanged.
     */
    class PlayStateRunnable implements Runnable {

        final CyberPlayerWrapper outer;
        final int what;
        final int extra;

        PlayStateRunnable(CyberPlayerWrapper target, int what, int extra) {
            this.outer = target;
            this.what = what;
            this.extra = extra;
        }

        public void run() {
            if (outer.getListener() != null) {
                outer.getListener().onPlayStateChanged(what, extra, false);
            }
        }
    }

    /**
     * Re-prepares the current parameters with autoClarity set and resumes from the current
     * position; runs only for the prepared current player.
     */
    class ReconnectRunnable implements Runnable {

        final CyberPlayerWrapper outer;

        ReconnectRunnable(CyberPlayerWrapper target) {
            this.outer = target;
        }

        public void run() {
            reconnecting = false;

            if (isCurrentPlayer() && isPrepared) {
              
                // Without parameters or a valid surface there is nothing to rebuild, so it fails
                // with -20005, which releases the player.
                if (videoParams == null || mSurface == null || !mSurface.isValid() ) {
                    onError(-20005, 0, null);
                    return;
                }
                // Captured before stop; prepareInternal does not clear it, so onPrepared seeks
                // back to it. setDisplay with the same surface is not fresh, so onPrepared does
                // the start.
                pendingSeekPosition = getCurrentPosition();
                stop();
                
                Message startMsg = Message.obtain();
                videoParams.autoClarity = true;
                startMsg.obj =  videoParams;
                prepareInternal(startMsg);
                setDisplay(mSurface);
            }
        }
    }

    /**
     * Stores a positive error position for saveAndStop, notifies the listener once and detaches
     * it; with no listener, nothing is stored.
     */
    class ErrorRunnable implements Runnable {

        final CyberPlayerWrapper outer;
        final long position;
        final int what;
        final int extra;

        ErrorRunnable(CyberPlayerWrapper target, long position, int what, int extra) {
            outer = target;
            this.position = position;
            this.what = what;
            this.extra = extra;
        }

        public void run() {
            if (outer.getListener() != null) {
                if (position > 0) {
                    outer.savedPosition = position;
                }
                outer.getListener().onError(what, extra);
                outer.setListener(null);
            }
        }
    }

    /**
     * Sends defaultClarity to onScreenModelChanged after a surface-triggered start.
     */
    class ScreenModelNotifyRunnable implements Runnable {

        final CyberPlayerWrapper outer;

        public ScreenModelNotifyRunnable(CyberPlayerWrapper target) {
            this.outer = target;
        }

        public void run() {
            if (outer.getListener() != null) {
                outer.getListener().onScreenModelChanged(outer.defaultClarity);
            }
        }
    }

    /**
     * Marks the wrapper destroyed once the handler reaches it.
     */
    class ReleasedRunnable implements Runnable {

        final CyberPlayerWrapper outer;

        ReleasedRunnable(CyberPlayerWrapper target) {
            this.outer = target;
        }

        public void run() {
            destroyed = true;
        }
    }

    /**
     * Hands the reset wrapper to resetListener, if one is set.
     */
    class ResetRunnable implements Runnable {
        final CyberPlayerWrapper outer;

        ResetRunnable(CyberPlayerWrapper target) {
            this.outer = target;
        }

        public void run() {
            if (outer.resetListener != null) {
                outer.resetListener.onReset(outer);
            }
        }
    }

    /**
     * Sends defaultClarity to onScreenModelChanged after onPrepared finds a valid surface.
     */
    class ScreenModelRunnable implements Runnable {
        final CyberPlayerWrapper outer;

        ScreenModelRunnable(CyberPlayerWrapper target) {
            this.outer = target;
        }

        public void run() {
            if (outer.getListener() != null) {
                outer.getListener().onScreenModelChanged(outer.defaultClarity);
            }
        }
    }

    /**
     * Forwards seek completion to the listener on the handler.
     */
    class SeekCompleteRunnable implements Runnable {
        final CyberPlayerWrapper outer;

        SeekCompleteRunnable(CyberPlayerWrapper target) {
            this.outer = target;
        }

        public void run() {
            if (outer.getListener() != null) {
                outer.getListener().onSeekComplete();
            }
        }
    }

    /**
     * Carries the width and height already scaled in onVideoSizeChanged.
     */
    class VideoSizeRunnable implements Runnable {
        final CyberPlayerWrapper outer;
        final int width;
        final int height;

        VideoSizeRunnable(CyberPlayerWrapper target, int width, int height) {
            this.outer = target;
            this.width = width;
            this.height = height;
        }

        public void run() {
            if (outer.getListener() != null) {
                outer.getListener().onVideoSizeChanged(width, height);
            }
        }
    }

    /**
     * Fires 15 s after prepareAsync unless cancelled, reporting -20000 through onError, which
     * releases the player.
     */
    class ErrorTimeoutRunnable implements Runnable {
        final CyberPlayerWrapper outer;

        ErrorTimeoutRunnable(CyberPlayerWrapper target) {
            this.outer = target;
        }

        public void run() {
            onError(-20000, 0, null);
        }
    }

    /**
     * Posted on completion; calls the listener's onVideoStart.
     */
    class VideoStartRunnable implements Runnable {

        final CyberPlayerWrapper outer;

        VideoStartRunnable(CyberPlayerWrapper target) {
            this.outer = target;
        }

        public void run() {
            if (outer.getListener() != null) {
                outer.getListener().onVideoStart();
            }
        }
    }

    // ============================================Inner==============================================

    public class MessageHandler extends Handler {
        /**
         * Maps command codes to work: 0 prepare, 1 surface, 2 release, 3 start, 4 pause, 5 seek, 6
         * seek then start, 7 stop, 8 destroy, 9 mute, 10 reset, 11 speed from a Float. Unknown
         * codes are ignored.
         */
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    prepareInternal(msg);
                    break;
                case 1:
                    handleShowDisplay(msg);
                    break;
                case 2:
                    release();
                    break;
                case 3:
                	startPlayback();
                    break;
                case 4:
                    // Only IllegalStateException from pause is caught.
                    if (cyberPlayer != null) {
                        try {
                            cyberPlayer.pause();
                    	} catch (IllegalStateException e) {
                    		e.printStackTrace();
                    	}
                	}
                    break;
                case 5:
                    if (msg.obj != null) {
                    	seekInternal((Long)msg.obj);
                    }
                    break;
                case 6:
                	if (msg.obj != null) {
                		// A negative time skips the seek but playback still starts.
                		if ((msg.obj instanceof Long) && (Long)msg.obj >= 0) {
                            seekInternal((Long)msg.obj);
                		}
                        startPlayback();
                	}
                    break;
                case 7:
                    stop();
                    break;
                case 8:
                    destroy();
                    break;
                case 9:
                    if (msg.obj != null) {
                        setMute((Boolean)msg.obj);
                    }
                    break;
                case 10:
                    reset();
                    break;
                case 11:
                    if(cyberPlayer!=null){
                        cyberPlayer.setSpeed((float) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Runnables are bound to this instance before the handler exists. new MessageHandler() binds
     * to the constructing thread's Looper, so the wrapper must be built on a thread that has one.
     */
    private void initWithAdMute(boolean ad) {
        defaultClarity = ClarityUtils.getSelectedClarity();
        destroyed = false;
        pendingSeekPosition = 0;
        ignoreFirstSizeChange = true;
        savedPosition = 0;
        timeoutRunnable = new ErrorTimeoutRunnable(this);
        mReconnectRunnable = new ReconnectRunnable(this);
        useAdMute = ad;
        handler = new MessageHandler();
    }
    private void initDefault() {
        initWithAdMute(false);
    }
}
