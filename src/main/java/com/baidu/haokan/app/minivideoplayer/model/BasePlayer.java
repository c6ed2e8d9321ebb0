/*
 * Wraps a single CyberPlayer for a page, turning public control calls (play, seek, pause, stop,
 * surface, mute) into numbered Messages that PlayerHandler dispatches to private handlers. Those
 * messages are handed to handleMessage directly, so each control step runs synchronously on the
 * caller's thread; only listener callbacks are posted to the handler's looper. Player events come
 * back through the CyberPlayerManager listener methods and MediaErrorListener.onError2, which
 * update the shared state (mPrepared, mErrored, seek markers, video size) and then notify the
 * PlayerListener. The play request in mPlayRequest ties play, prepare, replay and error matching
 * together.
 */
package com.baidu.haokan.app.minivideoplayer.model;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.baidu.cyberplayer.sdk.CyberPlayer;
import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.downloader.preload.HpreLoadManager;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.factory.PlayerFactory;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.hkvideoplayer.utils.PlayerKpiReporter;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoStatistics;
import com.baidu.haokan.app.minivideoplayer.MiniVideoPlayerManager;
import com.baidu.haokan.app.minivideoplayer.PlayerListener;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.LogUtils;
import com.baidu.videopreload.media.MediaErrorListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面的播放器封装, 通过handler分发播放控制消息
 */
public class BasePlayer implements CyberPlayerManager.OnBufferingUpdateListener, CyberPlayerManager.OnCompletionListener,
        CyberPlayerManager.OnErrorListener, CyberPlayerManager.OnInfoListener, CyberPlayerManager.OnPreparedListener,
        CyberPlayerManager.OnSeekCompleteListener, CyberPlayerManager.OnVideoSizeChangedListener,
        MediaErrorListener {
    /**
     * Created lazily by configurePlayer on the first prepare, and set back to null by release;
     * every access outside handlePrepare checks it for null first.
     */
    public CyberPlayer mPlayer;
    public PlayerListener mListener;
    public int mCurrentVideoWidth;
    public int mCurrentVideoHeight;
    /**
     * Set true in onPrepared and cleared by reset and release; isPrepared combines it with a
     * non-null player check.
     */
    public boolean mPrepared;
    /**
     * When true, onPrepared starts playback itself; otherwise a later start message (3 or 6) is
     * needed.
     */
    public boolean mAutoPlay;
    public boolean mPlayStateCached;
    public Surface mSurface;
    /**
     * Both seek markers use -1 for "no seek"; play clears them, and handleSeek and onSeekComplete
     * compare them to drop a seek that has finished.
     */
    public long mLastSeekPosition;
    public boolean mErrored;
    /**
     * 当前要播放的url及其timestamp
     */
    public UrlEntry mPlayRequest;
    /**
     * Created with the no-arg Handler constructor, so it binds to the looper of the thread that
     * builds this object, and that is where posted listener callbacks run.
     */
    public Handler mHandler;
    public static long mTurbonetHandle;
    public static boolean sEnabled = false;
    public long mPendingSeek;

    /**
     * Seek markers start at -1 (none pending), and mPlayStateCached starts true until a prepare
     * reads the real value.
     */
    public BasePlayer() {
        mCurrentVideoWidth = 0;
        mCurrentVideoHeight = 0;
        mAutoPlay = false;
        mPlayStateCached = true;
        mErrored = false;
        mPendingSeek = -1;
        mLastSeekPosition = -1;

        mHandler = new PlayerHandler();
    }

    /**
     * Wraps a preload failure as message 9; handleError acts only when the url matches the current
     * request, so failures for other preloaded urls are ignored.
     */
    @Override
    public void onError2(String url, int error, String message) {
        Message msg = new Message();
        msg.what = 9;
        msg.obj = new PlayErrorInfo(url, error, message);
        mHandler.handleMessage(msg);
    }

    /**
     * 按消息类型分发播放控制操作
     */
    public class PlayerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // The what codes are 0 prepare, 1 surface, 2 release, 3 start, 4 pause, 5 seek, 6 seek
            // then start from completed, 7 stop, 8 reset, 9 error, 10 destroy, 11 mute. Codes not
            // listed do nothing.
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // 准备，包含准备前的所有操作
                    handlePrepare(msg);
                    break;
                case 1:
                    // 设置surface
                    handleSetSurface(msg);
                    break;
                case 3:
                    handleStart(false);
                    break;
                case 2:
                    release();
                    break;
                case 5:
                    if (msg.obj != null) {
                        long seekTime = (Long) msg.obj;
                        handleSeek(seekTime);
                    }
                    break;
                // Seek is issued before start, so playback resumes from the new position;
                // startFromCompleted makes the listener also receive onPlayerStartFromCompleted.
                case 6:
                    if (msg.obj != null) {
                        long seekTime = (Long) msg.obj;
                        handleSeek(seekTime);
                        handleStart(true);
                    }
                    break;
                case 7:
                    stop();
                    break;
                case 4:
                    pause();
                    break;
                case 8:
                    reset();
                    break;
                case 9:
                    handleError(msg);
                    break;
                case 10:
                    destroy();
                    break;
                case 11:
                    if (msg.obj != null) {
                        // The object must be a Boolean, as setMuted supplies; it is unboxed here.
                        boolean isMute = (boolean) msg.obj;
                        setMute(isMute);
                    }
                    break;

            }
        }
    }

    public void setListener(PlayerListener listener) {
        mListener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return mAutoPlay;
    }

    public int getVideoWidth() {
        return mCurrentVideoWidth;
    }

    public int getVideoHeight() {
        return mCurrentVideoHeight;
    }

    /**
     * Only records the request; nothing is prepared until play or replay is called.
     */
    public void setSource(String url, long timeStamp) {
        mPlayRequest = new UrlEntry(url, timeStamp);
    }

    public String getUrl() {
        if (mPlayRequest != null) {
            return mPlayRequest.getUrl();
        }
        return null;
    }

    /**
     * Returns false after release, because release clears mPlayRequest when a player existed.
     */
    public boolean replay() {
        if (mPlayRequest != null) {
            return play(mPlayRequest.getUrl(), mPlayRequest.getTimestamp());
        }
        return false;
    }

    /**
     * Returns false for null or empty urls. Removing pending callbacks drops listener
     * notifications still queued from the previous video, so stale started or prepared events
     * don't reach the listener after a switch.
     */
    public boolean play(String url, long updateTime) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        //清除还没有执行的消息
        mHandler.removeCallbacksAndMessages(null);

        url = VideoStatistics.appendNetworkType(url, Application.get());
        url = VideoStatistics.appendDtParam(url, false);
        // A new video starts with no pending seek, so an earlier seek can't be replayed by
        // onSeekComplete.
        mPendingSeek = -1;
        mLastSeekPosition = -1;
        Message msg = new Message();
        msg.what = 0;
        // The request is stored before dispatch because handlePrepare reads the url back through
        // getUrl, and handleError matches error urls against this stored value, which includes the
        // appended query params.
        msg.obj = mPlayRequest = new UrlEntry(url, updateTime);
        mHandler.handleMessage(msg);

        return true;
    }

    public void stopPlayer() {

        Message msg = new Message();
        msg.what = 7;
        mHandler.handleMessage(msg);
    }

    public void destroyPlayer() {
        Message msg = new Message();
        msg.what = 10;
        mHandler.handleMessage(msg);
    }

    /**
     * The listener hears completion before the stop, and stop only acts if the player still
     * reports playing.
     */
    public void onPlayEnded() {
        if (mListener != null) {
            mListener.onCompletion();
        }

        stopPlayer();
    }

    public void resetPlayer() {
        Message msg = new Message();
        msg.what = 8;
        mHandler.handleMessage(msg);
    }

    public void setDisplay(Surface surface) {

        Message msg = new Message();
        msg.what = 1;
        msg.obj = surface;
        mHandler.handleMessage(msg);
    }

    /**
     * The listener also gets onBufferingEnd, so a buffering indicator shown before the pause is
     * cleared.
     */
    public void pausePlayer() {

        Message msg = new Message();
        msg.what = 4;
        mHandler.handleMessage(msg);

        if (mListener != null) {
            mListener.onBufferingEnd();
        }
    }

    /**
     * Does nothing once an error has been recorded, so an errored video isn't reported as
     * completed; mErrored is cleared again by the next prepare.
     */
    public void completePlayback() {
        if (mErrored) {
            return;
        }
        Message msg = new Message();
        msg.what = 4;
        mHandler.handleMessage(msg);
        if (mListener != null) {
            mListener.onCompletion();
        }
    }

    /**
     * The Long is autoboxed into msg.obj; case 6 seeks and then starts.
     */
    public void seekAndPlay(long seekTime) {
        Message msg = new Message();
        msg.what = 6;
        msg.obj = seekTime;
        mHandler.handleMessage(msg);
    }

    public void seekTo(long seekTime) {
        Message msg = new Message();
        msg.what = 5;
        msg.obj = seekTime;
        mHandler.handleMessage(msg);
    }

    /**
     * Returns 0 when there is no player or the player throws, so callers can't tell "not started"
     * from "at the beginning".
     */
    public long getCurrentPosition() {
        if (mPlayer != null) {
            try {
                return mPlayer.getCurrentPosition();
            } catch (Throwable t) {
                t.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }

    public long getDuration() {
        if (mPlayer != null) {
            try {
                return mPlayer.getDuration();
            } catch (Throwable t) {
                t.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * The Boolean is carried in the message; case 11 applies it only if a player exists.
     */
    public void setMuted(boolean isMute) {
        Message msg = Message.obtain();
        msg.what = 11;
        msg.obj = isMute;
        mHandler.handleMessage(msg);
    }


    /**
     * Resets mErrored, configures or reuses the player, wires this object as every listener, then
     * starts async preparation; onPrepared finishes the sequence. Any exception is only printed,
     * leaving mPrepared false.
     */
    private void handlePrepare(Message msg) {
        mErrored = false;
        try {
            mPlayStateCached = HpreLoadManager.getPlayStateToCache(getUrl());
            configurePlayer(msg);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnBufferingUpdateListener(this);
            mPlayer.setOnPreparedListener(this);
            mPlayer.setOnSeekCompleteListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.setOnInfoListener(this);
            mPlayer.setOnVideoSizeChangedListener(this);
            // Registers for preload failures of this url, which arrive as onError2.
            HpreLoadManager.setVideoFailListener(getUrl(), this);
	        mPlayer.setOption("is-feed-video", "1");
            mPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a player on the first call, or resets the existing one so it can take a new data
     * source, then sets options and the data source. Exceptions are printed and swallowed.
     */
    private void configurePlayer(Message msg) {
        if (mPlayer == null) {
            mPlayer = PlayerFactory.createDefaultPlayer();
        } else {
            reset();
        }

        try {
            // The request timestamp is used as the max-buffer-size option, with a floor of 1024 *
            // 1536 = 1572864. Example: a timestamp of 1000 becomes 1572864, while 2000000 is kept
            // as is.
            long duration = (((UrlEntry) msg.obj).getTimestamp());
            if (duration <= 1024 * 1536) {
                duration = 1024 * 1536;
            }
            mPlayer.setOption("max-buffer-size", String.valueOf(duration));
            mPlayer.setOption("is_live_video", "0");
            String url = ((UrlEntry) msg.obj).getUrl();
            // Only fills mPlayRequest when none is stored; after play the request already exists,
            // so this does not overwrite it.
            if (mPlayRequest == null) {
                setSource(url, duration);
            }

            VideoLog.error(HkVideoManager.LOG_TAG, "set type : 22");
            Map<String, String> info = new HashMap<String, String>();
            info.put("stage_type", "22");
            info.put("stage_source", "");
            info.put("stage_title", "");
            mPlayer.setExternalInfo("stage_info", info);

            // 高通视频增强开启、硬解且设备支持时，设置VPP参数
            if (Preference.isQualcommVideoEnhanceOn() && mPlayer.getDecodeMode() == 2 && CommonUtil.isSupportVpp()) {
                // 开启增强算法
                mPlayer.setOption("vpp", 1L);
                // These extra decoder options are applied only when the preference is on, the
                // decode mode is 2 and CommonUtil reports support.
                mPlayer.setOption("global", 1L);
                mPlayer.setOption("vendor-qti-ext-vpp-mode", 1L);

                mPlayer.setOption("cade", 0L);
                mPlayer.setOption("qbr", 0L);
                mPlayer.setOption("cnr", 0L);


                mPlayer.setOption("aie", 1L);
                mPlayer.setOption("vendor-qti-ext-vpp-aie-mode", 1L);


                mPlayer.setOption("aie-hue", 0L);
                mPlayer.setOption("vendor-qti-ext-vpp-aie-cade-level", 0L);

                mPlayer.setOption("aie-ltm", 0L);
                mPlayer.setOption("vendor-qti-ext-vpp-aie-ltm-sat-gain", 75L);
                mPlayer.setOption("vendor-qti-ext-vpp-aie-ltm-sat-offset", 65L);
                mPlayer.setOption("vendor-qti-ext-vpp-aie-ltm-ace-str", 0L);
                mPlayer.setOption("vendor-qti-ext-vpp-aie-ltm-ace-brightness-high", 35L);
                mPlayer.setOption("vendor-qti-ext-vpp-aie-ltm-ace-brightness-low", -14L);

                mPlayer.setOption("frc", 0L);
            }

            // The url passed to the player is the proxy url from HpreLoadManager; in low-priority
            // mode the computed buffer size is passed as well.
            if (MiniVideoPlayerManager.getInstance().isLowPriority()) {
                url = HpreLoadManager.getProxyUrl(url, duration, 1);
            } else {
                url = HpreLoadManager.getProxyUrl(url, 1);
            }
            mPlayer.setLooping(false);
            mPlayer.setDataSource(url);
            // An empty url is reported with a captured stack trace after it has already been
            // handed to setDataSource; the call is not aborted.
            if (TextUtils.isEmpty(url)) {
                String hereStackTrace = CommonUtil.getHereStackTrace("BasePlayer play empty url\n");
                PlayerKpiReporter.reportPlayerError(false, null, hereStackTrace);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleSetSurface(Message msg) {
        // Compares references, so setting the same Surface object again does nothing. Before
        // preparation the surface is only stored; onPrepared or handleStart applies it later.
        if (mSurface != msg.obj) {
            mSurface = (Surface) msg.obj;
            if (isPrepared()) {
                // An invalid or null surface detaches output by passing null to the player.
                if (mSurface != null && mSurface.isValid()) {
                    mPlayer.setSurface(mSurface);
                } else {
                    mPlayer.setSurface(null);
                }
            }
        }
    }

    /**
     * Calls the player's stop only while it reports playing, which also makes this a no-op when
     * there is no player.
     */
    private void stop() {
        if (isPlaying()) {
            mPlayer.stop();
        }
    }

    private void destroy() {
        release();
    }

    /**
     * Clears the prepared flag even without a player, but clears the play request only when a
     * player existed; destroy and message 2 both end here.
     */
    private void release() {
        mPrepared = false;
        if (mPlayer != null) {
            stop();
            mPlayer.release();
            mPlayer = null;
            mPlayRequest = null;
        }
    }

    /**
     * Keeps the player instance and the play request, so the next prepare reuses the same player.
     */
    private void reset() {
        mPrepared = false;
        if (mPlayer != null) {
            mPlayer.reset();
        }
    }

    /**
     * Reapplies the stored surface and the global mute state, then starts and posts
     * onPlayerStarted, preceded by onPlayerStartFromCompleted when the flag is set. An
     * IllegalStateException from a player that is not ready is printed and no callback is posted.
     */
    private void handleStart(boolean startFromCompleted) {
        if (mPlayer != null) {
            try {
                if (mSurface != null && mPlayer != null) {
                    mPlayer.setSurface(mSurface);
                }
                // Mute is taken from HkVideoManager on every start, so a change made elsewhere
                // applies on the next start.
                setMute(HkVideoManager.getInstance().isPlayerMute());
                if (mPlayer != null) {
                    mPlayer.start();
                    VideoLog.error(HkVideoManager.LOG_TAG, "BasePlayer startMediaPlayer and mPlayer start");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                if (startFromCompleted) {
                                    mListener.onPlayerStartFromCompleted();
                                }
                                mListener.onPlayerStarted();
                            }
                        }
                    });
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An IllegalStateException from a player in a state that can't pause is printed and ignored.
     */
    private void pause() {
        if (mPlayer != null) {
            try {
                mPlayer.pause();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Records the target in both markers before seeking; if seekTo throws, only mLastSeekPosition
     * goes back to -1, so onSeekComplete sees a mismatch and retries mPendingSeek.
     */
    private void handleSeek(long seekTime) {
        if (mPlayer != null) {
            mPendingSeek = seekTime;
            try {
                //记录seek的时间，因为在seek还没有完成前，又再次调用了seek，防止丢消息
                mLastSeekPosition = seekTime;
                mPlayer.seekTo(seekTime);
            } catch (Throwable e) {
                mLastSeekPosition = -1;
                LogUtils.warn("BasePlayer", e.getMessage());
            }
        }
    }

    /**
     * Muting sets both channel volumes to 0.0, and unmuting sets them to full 1.0; there is no
     * level in between.
     */
    private void setMute(boolean isMute) {
        if (mPlayer != null) {
            float volume = isMute ? 0.0f : 1.0f;
            mPlayer.setVolume(volume, volume);
        }
    }

    /**
     * Marks the player errored for any error message carrying info, but releases and notifies the
     * listener only when the error url equals the current request url.
     */
    private void handleError(Message msg) {
        if (msg == null || msg.obj == null) {
            return;
        }

        mErrored = true;
        PlayErrorInfo info = (PlayErrorInfo) msg.obj;
        if (!TextUtils.isEmpty(info.url) && mPlayRequest != null
                && info.url.equals(mPlayRequest.getUrl())) {
            release();
            long duration = 0;

            if (mPlayer != null) {
                duration = mPlayer.getDuration();
            }
            final long duation = duration;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onPlayerError();
                    }
                }
            });

        }

    }

    /**
     * 检查player是否已经准备好播放,这里也检查了player是否为空,
     * 所以一般不需要再在外面检查player的空指针了
     */
    public boolean isPrepared() {
        return mPlayer != null && mPrepared;
    }

    /**
     * Any throwable from the player is logged and treated as not playing.
     */
    public boolean isPlaying() {
        boolean isPlaying = false;
        try {
            isPlaying = mPlayer != null && mPlayer.isPlaying();
        } catch (Throwable e) {
            LogUtils.warn("BasePlayer", "ijk exception：" + e.getMessage());
        }

        return isPlaying;
    }

    /**
     * Applies a valid surface, auto-starts with the current mute state when mAutoPlay is set, then
     * posts buffering end, prepared and the initial video size.
     */
    @Override
    public void onPrepared() {
        mPrepared = true;
        if (mPlayer != null) {
            if (mSurface != null && mSurface.isValid()) {
                mPlayer.setSurface(mSurface);
            }
            if (mAutoPlay) {
                setMute(HkVideoManager.getInstance().isPlayerMute());
                if (mPlayer != null) {
                    mPlayer.start();
                }
                VideoLog.error(HkVideoManager.LOG_TAG, "BasePlayer onpreapread and player start");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The started callback is posted here. The prepared and size callbacks
                        // below are posted either way.
                        if (mListener != null) {
                            mListener.onPlayerStarted();
                        }
                    }
                });
            }
            // Width and height are read now into final locals, so the posted callback reports the
            // size at preparation time.
            final int videoWidth = mPlayer.getVideoWidth();
            final int videoHeight = mPlayer.getVideoHeight();
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onBufferingEnd();
                        mListener.onPrepared();
                        mListener.onGetVideoSize(videoWidth, videoHeight);
                    }
                }
            });
        }
    }

    /**
     * Notifies completion, then immediately calls handleStart(false), which reapplies surface and
     * mute and starts the player again and posts onPlayerStarted.
     */
    @Override
    public void onCompletion() {

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onCompletion();
                }
            }
        });

        handleStart(false);
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onSeekComplete() {
        // Equal markers mean the last requested seek is the one that finished, so both go back to
        // -1. Example: seekTo(5000) sets both to 5000, then completion clears them. A mismatch
        // with a pending seek of 0 or more issues that seek again.
        if (mLastSeekPosition == mPendingSeek) {
            mPendingSeek = -1;
            mLastSeekPosition = -1;
        } else if (mPendingSeek >= 0 && mPlayer != null) {
            handleSeek(mPendingSeek);
        }

        // The listener is notified on every completion, including one that triggered a retry.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onSeekComplete();
                }
            }
        });
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int sar_num, int sar_den) {
        // The size is read from the player, not from the callback arguments, and stored in fields.
        mCurrentVideoWidth = mPlayer.getVideoWidth();
        mCurrentVideoHeight = mPlayer.getVideoHeight();

        // Zero-sized reports are not forwarded. The posted runnable reads the fields when it runs,
        // so it reports the latest stored size.
        if (mCurrentVideoWidth != 0 && mCurrentVideoHeight != 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onGetVideoSize(mCurrentVideoWidth, mCurrentVideoHeight);
                    }
                }
            });
        }
    }

    /**
     * Marks the error, and when a player exists looks up a state name for what, falling back to
     * sub with "UNKNOWN", then releases it. The listener is notified either way, and returning
     * true marks the error as handled.
     */
    @Override
    public boolean onError(int what, int sub, Object info) {
        mErrored = true;
        String errorMsg = "";
        int errorCode = 0;
        long duration = 0;
        if (mPlayer != null) {
            duration = mPlayer.getDuration();
            errorMsg = MiniVideoPlayerManager.stateNames.get(what, "");
            if (TextUtils.isEmpty(errorMsg)) {
                errorMsg = MiniVideoPlayerManager.stateNames.get(sub, "UNKNOWN");
            }
            errorCode = what;

            release();
        }
        final String msg = errorMsg;
        final long time = duration;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPlayerError();
                }

            }
        });

        return true;
    }

    /**
     * Every info event is forwarded as progress; only buffering start and end also get their own
     * listener calls.
     */
    @Override
    public boolean onInfo(final int what, final int extra, Object info) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (mListener != null) {
                    mListener.onProgress(what, extra, true);

                    switch (what) {
                        case CyberPlayerManager.MEDIA_INFO_BUFFERING_START:
                            mListener.onBufferingStart();
                            break;
                        case CyberPlayerManager.MEDIA_INFO_BUFFERING_END:
                            mListener.onBufferingEnd();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Returns false whatever the event.
        return false;
    }
}
