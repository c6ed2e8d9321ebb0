/*
 * Wraps a CyberPlayer behind the BasePlayer interface and tracks playback state itself. The native
 * player is created lazily by createPlayer or setDataSource, set up with options from setVideoInfo
 * and the args map, then prepared and started. Its callbacks come back into this object, which
 * updates playStatus and forwards each event through BasePlayer's notify methods. playStatus holds
 * the state that was actually reached, while expectedStatus holds the state last asked for. The
 * static fields are shared by every wrapper in the process.
 */
package com.baidu.haokan.player.cyber;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.baidu.cyberplayer.sdk.CyberPlayer;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.cyberplayer.VideoPlayInfo;
import com.baidu.haokan.app.hkvideoplayer.pcdn.PcdnConfig;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoStatistics;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.player.PlayStatus;
import com.baidu.haokan.player.option.PlayerOptionsApplier;
import com.baidu.haokan.player.f.PlayerLog;
import com.baidu.haokan.player.g.VideoTypeCodes;
import com.baidu.haokan.player.inter.PlayerEventListener;
import com.baidu.haokan.player.manager.BasePlayer;
import com.baidu.haokan.player.renderer.bbq.RenderView;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.turbonet.TurbonetPlugin;

import java.util.HashMap;
import java.util.Map;

public class CyberPlayerWrapper extends BasePlayer implements PlayerEventListener {
    /**
     * Shared count of native players: incremented before each factory call in createPlayer,
     * decremented only after a release that does not throw.
     */
    public static int activePlayerCount = 0;
    /**
     * Network handle shared by all wrappers; while it is 0 it is fetched again, and once positive
     * it is reused.
     */
    public static long mTurbonetHandle = 0;
    /**
     * Mirrors the status saved by whichever wrapper most recently entered buffering, so a later
     * event on another wrapper overwrites it.
     */
    public static PlayStatus statusBeforeBuffering;
    /**
     * When set, PCDN and P2P options are applied to non-live sources even outside whitelist play
     * mode.
     */
    public static boolean forcePcdn = false;

    public CyberPlayer cyberPlayer;
    public String TAG = "HKCyberPlayer";

    public float mVolume = 1.0f;
    public boolean videoSizeAdjusted;

    public VideoPlayInfo videoInfo;
    /**
     * Stays false until a size event yields a nonzero width and height, and the size getters
     * return 0 until then.
     */
    public boolean videoSizeKnown = false;
    /**
     * Starts true and is set true again for each new source, so the first size event after a
     * source is set is dropped.
     */
    public boolean skipNextSizeEvent = true;

    public boolean isLiveStream = false;
    /**
     * Play mode from configureP2p, -1 until setVideoInfo runs; it is passed to appendPeParam when
     * the URL is built.
     */
    public int sourceType = -1;

    public PlayStatus playStatus = PlayStatus.IDLE;
    /**
     * The state last requested through start, pause or syncPlayStatus; it is not lowered by errors
     * reported in onError.
     */
    public PlayStatus expectedStatus = PlayStatus.IDLE;
    /**
     * Status saved on buffering start, restored and cleared on buffering end and on release.
     */
    private PlayStatus mStatusBeforeBuffering;

    public interface ReadyCallback {
        void onReady(boolean needWait);
    }

    /**
     * The context is not used, and no native player exists until createPlayer or setDataSource
     * runs.
     */
    public CyberPlayerWrapper(Context context) {
        super();
    }

    @Override
    public int getDecodeMode() {
        return cyberPlayer != null ? cyberPlayer.getDecodeMode() : 0;
    }

    /**
     * A null or empty URI is ignored. A player is created on demand, and any failure while
     * creating or setting the source sets both status fields to ERROR and reports -1001/-1.
     */
    @Override
    public void setDataSource(Context context, Uri url, Map<String, String> args) {
        if(url!= null && !TextUtils.isEmpty(url.toString())) {
            try {
                if(cyberPlayer == null) {
                    createPlayer(context);
                    if (cyberPlayer == null) {
                        // createPlayer has already reported the error.
                        return;
                    }
                }

                setDataSourceUri(url, args);
            } catch (Exception e) {
                PlayerLog.warn(TAG, e.getMessage());
                syncPlayStatus(PlayStatus.ERROR);
                notifyError(-1001, -1);
                return;
            }
            // Stage info is only logged. A failure here, such as null args, does not fail the
            // source that is already set.
            try {
                // Stage source and title are sent empty here, and only the type taken from args is
                // filled in.
                setStageInfo(args, "", "");
            } catch (Exception e) {
                PlayerLog.warn(TAG, e.getMessage());
            }
        }
    }

    /**
     * Options from args are applied before the source is set. Only non-file, non-content URLs get
     * the play-mode parameter, and only when not live. HLS URLs go through the context/Uri
     * overload, and other remote URLs go through the string overload.
     */
    private void setDataSourceUri(Uri url, Map<String, String> args) {
        skipNextSizeEvent = true;
        resetVideoSize();
        PlayerOptionsApplier.apply(cyberPlayer, args);
        String targetUrl = url.toString();
        if (!targetUrl.startsWith("content://") && !targetUrl.startsWith("file://")) {
            if(!isLiveStream) {
                // isLiveStream and sourceType come from configureP2p, so setVideoInfo must run
                // first for these to reflect the current video.
                targetUrl = VideoStatistics.appendPeParam(targetUrl, sourceType);
            }
            if(targetUrl.indexOf(".m3u8") == -1) {
                cyberPlayer.setDataSource(targetUrl);
            } else {
                cyberPlayer.setDataSource(Application.get().getApplicationContext(), Uri.parse(targetUrl), null);
            }
        } else {
            cyberPlayer.setDataSource(Application.get().getApplicationContext(), Uri.parse(targetUrl));
        }
    }

    @Override
    public void prepareAsync() {
        // Without a player the call is a no-op and the status stays as it was.
        if (cyberPlayer == null) {
            return;
        }
        try {
            cyberPlayer.prepareAsync();

            // Set only after the native call returns; onPrepared later moves it to PREPARED.
            playStatus = PlayStatus.PREPARING;
        } catch (Exception e) {
            e.printStackTrace();
            syncPlayStatus(PlayStatus.ERROR);
            notifyError(-1001, -1);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if(cyberPlayer != null) {
            cyberPlayer.setDisplay(sh);
        }
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        if(cyberPlayer == null) {
            return;
        }
        cyberPlayer.setScreenOnWhilePlaying(screenOn);
    }

    /**
     * An existing player is torn down first. release always clears cyberPlayer in its finally
     * block, so the null check below then creates a fresh one. Every listener points back at this
     * wrapper.
     */
    @Override
    public void createPlayer(Context context) {
        if(cyberPlayer != null) {
            reset();
        }
        if(cyberPlayer == null) {
            try {
                activePlayerCount++;
                cyberPlayer = CyberPlayerFactory.create();
                cyberPlayer.setOnBufferingUpdateListener(this);
                cyberPlayer.setOnSeekCompleteListener(this);
                cyberPlayer.setOnErrorListener(this);
                cyberPlayer.setOnCompletionListener(this);
                cyberPlayer.setOnInfoListener(this);
                cyberPlayer.setOnPreparedListener(this);
                cyberPlayer.setOnVideoSizeChangedListener(this);

                playStatus = PlayStatus.IDLE;
            } catch (Exception e) {
                e.printStackTrace();
                syncPlayStatus(PlayStatus.ERROR);
                notifyError(-1001, -1);
            }
        }
    }

    @Override
    public boolean setRenderer(RenderView.SurfaceHolder2 renderer) {
        // A null renderer detaches the display and reports false; otherwise the renderer decides
        // and reports whether it attached.
        if (renderer == null) {
            setDisplay(null);
            return false;
        } else {
            return renderer.attachToPlayer(this);
        }
    }

    /**
     * Needs cyberPlayer to exist already, since every configure step writes options to it without
     * a null check. The steps depend on videoInfo being set first.
     */
    public void setVideoInfo(VideoPlayInfo info) {
        if(info == null) {
            return;
        }

        videoInfo = info;

        configureFeedVideo();
        configureFileCache();
        configureLiveOption();
        configureVpp();
        configureP2p();
    }

    private void configureFeedVideo() {
        if("video".equalsIgnoreCase(videoInfo.getVideoType())
                || "minivideo".equalsIgnoreCase(videoInfo.getVideoType())) {

            cyberPlayer.setOption("is-feed-video", "1");
        }
    }

    private void configureFileCache() {
        cyberPlayer.setOption("enable_filecache", "true");

        boolean isUseMaxFileSize = PcdnConfig.isUseMaxFileSize();
        int cacheMin = PcdnConfig.getMinFileSize();
        int cacheMax = PcdnConfig.getMaxFileSize();
        int bps = videoInfo.getBps();

        // Example: bps 800 becomes 800*1024/8 = 102400. A min of 10 gives 1024000, and a max of
        // 300 gives 30720000, which is capped at 20971520.
        if (isUseMaxFileSize && bps > 0 && cacheMin > 0 && cacheMax > 0 && cacheMin < cacheMax) {

            bps = bps * 1024 / 8;

            cyberPlayer.setOption("file-min-size", cacheMin * bps);
            cyberPlayer.setOption("file-max-size", Math.min(cacheMax * bps, 20971520));
        }
    }

    private void configureLiveOption() {
        boolean isLive = HkVideoManager.getInstance().isLive() || VideoTypeUtils.isTvLiveType(videoInfo.getVideoType());
        cyberPlayer.setOption("is_live_video", isLive ? "true" : "0");
    }

    private void configureP2p() {

        // Same liveness test as configureLiveOption, stored so setDataSourceUri can skip the
        // play-mode URL parameter for live streams.
        isLiveStream = HkVideoManager.getInstance().isLive() || VideoTypeUtils.isTvLiveType(videoInfo.getVideoType());
        sourceType = HkVideoManager.getPlayModeForUrl(videoInfo.getUrl());

        // PCDN is set up only for non-live sources in whitelist mode or under forcePcdn.
        if (!isLiveStream && (HkVideoManager.PLAY_MODE_WHITELIST == sourceType || forcePcdn)) {
            if(mTurbonetHandle == 0) {
                mTurbonetHandle = TurbonetPlugin.getTurbonetHandle();
            }
            if (mTurbonetHandle > 0) {
                cyberPlayer.setOption("pcdn-enable", "1");
                cyberPlayer.setOption("pcdn-type", "1");
                if(HkVideoManager.isPlayerSupported() || forcePcdn) {
                    cyberPlayer.setOption("p2p-enable", "1");
                } else {
                    cyberPlayer.setOption("p2p-enable", "0");
                }
                cyberPlayer.setOption("pcdn-nethandle", String.valueOf(mTurbonetHandle));
            } else {
                // No usable handle, so the source is downgraded to the other mode, and that mode
                // is what later gets appended to the URL.
                sourceType = HkVideoManager.PLAY_MODE_OTHER;
            }
        }
    }

    // 高通 VPP 画质增强参数
    private void configureVpp() {
        // All three conditions must hold; otherwise no VPP option is set and the player keeps its
        // defaults. The values below are fixed.
        if(Preference.isQualcommVideoEnhanceOn() && cyberPlayer.getDecodeMode() == 2 && CommonUtil.isSupportVpp()) {
            cyberPlayer.setOption("vpp", 1L);
            cyberPlayer.setOption("global", 1L);

            cyberPlayer.setOption("vendor-qti-ext-vpp-mode", 1L);

            cyberPlayer.setOption("cade", 0L);
            cyberPlayer.setOption("qbr", 0L);
            cyberPlayer.setOption("cnr", 0L);

            // aie
            cyberPlayer.setOption("aie", 1L);
            cyberPlayer.setOption("vendor-qti-ext-vpp-aie-mode", 1L);

            cyberPlayer.setOption("aie-hue", 0L);

            cyberPlayer.setOption("vendor-qti-ext-vpp-aie-cade-level", 0L);

            cyberPlayer.setOption("aie-ltm", 0L);
            //设置饱和度
            cyberPlayer.setOption("vendor-qti-ext-vpp-aie-ltm-sat-gain", 75L);
            cyberPlayer.setOption("vendor-qti-ext-vpp-aie-ltm-sat-offset", 65L);
            cyberPlayer.setOption("vendor-qti-ext-vpp-aie-ltm-ace-str", 0L);
            cyberPlayer.setOption("vendor-qti-ext-vpp-aie-ltm-ace-brightness-high", 35L);
            cyberPlayer.setOption("vendor-qti-ext-vpp-aie-ltm-ace-brightness-low", -14L);
            // frc
            cyberPlayer.setOption("frc", 0L);
        }
    }


    @Override
    public void setSurface(Surface surface) {
        if (cyberPlayer != null) {
            cyberPlayer.setSurface(surface);
        }
    }

    @Override
    public void setMute(boolean mute) {
        if (cyberPlayer != null) {
            cyberPlayer.muteOrUnmuteAudio(mute);
            notifyBufferingChanged(mute);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (cyberPlayer != null) {
            // The lower of the two channel volumes is what getVolume reports.
            this.mVolume = Math.min(leftVolume, rightVolume);
            cyberPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public float getVolume() {
        return mVolume;
    }

    @Override
    public void setLooping(boolean looping) {
        if(cyberPlayer != null) {
            cyberPlayer.setLooping(looping);
        }
    }

    @Override
    public void start() {
        // Starts only from a state past preparation. While still preparing, it just re-notifies
        // the current status. In every case the request is recorded in expectedStatus.
        if(isInPlaybackState()){
            try {
                PlayStatus currentStatus = playStatus;
                cyberPlayer.start();
                playStatus = PlayStatus.PLAYING;
                notifyStatusChanged(currentStatus, playStatus);
            } catch (Exception e) {
                PlayerLog.warn(TAG, e.getMessage());
            }
        } else if(getPlayStatus() == PlayStatus.PREPARING) {
            notifyStatusChanged(playStatus, playStatus);
        }
        expectedStatus = PlayStatus.PLAYING;
    }

    @Override
    public boolean isInPlaybackState() {
        // True for any status except ERROR, IDLE and PREPARING, so COMPLETE and BUFFERING count as
        // playback states.
        return (cyberPlayer != null && playStatus != PlayStatus.ERROR && playStatus != PlayStatus.IDLE
                && playStatus != PlayStatus.PREPARING);
    }

    @Override
    public boolean isPaused() {
        return (cyberPlayer != null && playStatus == PlayStatus.PAUSE);
    }

    @Override
    public void pause() {
        // Pausing from an idle, preparing or error state changes nothing but expectedStatus.
        if (isInPlaybackState()) {
            try {
                cyberPlayer.pause();
                PlayStatus currentStatus = playStatus;
                playStatus = PlayStatus.PAUSE;
                notifyStatusChanged(currentStatus, playStatus);
            } catch (Exception e) {
                PlayerLog.warn(TAG, e.getMessage());
            }
        }
        expectedStatus = PlayStatus.PAUSE;
    }

    @Override
    public void stop() {
        release();
    }

    @Override
    public void reset() {
        release();
    }

    /**
     * The position is read before stopping so it can be reported after release. A failure in stop
     * or reset is logged and release still runs. The finally block clears the player and all
     * status fields even if release throws, though the counter is then left unchanged.
     */
    public void release() {
        if(cyberPlayer != null) {
            try {
                int pos = cyberPlayer.getCurrentPosition();
                try {
                    cyberPlayer.setSurface(null);
                    cyberPlayer.stop();
                    cyberPlayer.reset();
                } catch (Exception e) {
                    PlayerLog.warn(TAG, e.getMessage());
                }
                cyberPlayer.release();

                notifyPosition(pos);
                --activePlayerCount;
            } catch (Exception e) {
                PlayerLog.warn(TAG, e.getMessage());
            } finally {
                cyberPlayer = null;
                playStatus = PlayStatus.IDLE;
                expectedStatus = PlayStatus.IDLE;
                mStatusBeforeBuffering = null;
            }
        }
    }

    @Override
    public void setSpeed(float speed) {
        if(cyberPlayer != null){
            cyberPlayer.setSpeed(speed);
        }
    }

    @Override
    public int getVideoWidth() {
        if(cyberPlayer == null || !videoSizeKnown) {
            return 0;
        }
        // The cached size, which may include the aspect corrections from onVideoSizeChanged, wins
        // over the player's raw size.
        return videoWidth != 0 ? videoWidth : cyberPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        if(cyberPlayer == null || !videoSizeKnown) {
            return 0;
        }
        return videoHeight != 0 ? videoHeight : cyberPlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && cyberPlayer.isPlaying();
    }

    @Override
    public void seekTo(long msec) {
        if(cyberPlayer != null){
            try {
                cyberPlayer.seekTo(msec);
            } catch (IllegalStateException ex) {
                PlayerLog.warn(TAG, ex.getMessage());
            }
        }
    }

    @Override
    public long getCurrentPosition() {
        return cyberPlayer != null ? cyberPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getCurrentPositionSync() {
        // Any Throwable from the synchronous query is swallowed and reported as position 0.
        if(cyberPlayer != null){
            int pos = 0;
            try {
                pos = cyberPlayer.getCurrentPositionSync();
                return pos;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public long getDuration() {
        return cyberPlayer != null ? cyberPlayer.getDuration() : 0;
    }

    @Override
    public PlayStatus getPlayerStatus() {
        // Unlike getPlayStatus, this reports ERROR whenever no native player exists, whatever
        // playStatus holds.
        if (cyberPlayer != null) {
            return playStatus;
        }
        return PlayStatus.ERROR;
    }

    @Override
    public void onPrepared() {
        playStatus = PlayStatus.PREPARED;
        notifyPrepared();
    }

    @Override
    public void onBufferingUpdate(int percentage) {
        notifyBufferingUpdate(percentage);
    }

    @Override
    public boolean onInfo(int what, int extra, Object workingToken) {
        // 701 saves the current status and enters BUFFERING, and 702 restores it. The saved status
        // is kept per wrapper.
        if(what == 904) {
            // The extra value is also sent through notifyInfoExtra, and every code still reaches
            // notifyInfo below.
            notifyInfoExtra(what, extra, false);
        } else if(what == 701) {
            mStatusBeforeBuffering = getPlayStatus();
            statusBeforeBuffering = mStatusBeforeBuffering;
            playStatus = PlayStatus.BUFFERING;
            notifyStatusChanged(mStatusBeforeBuffering, playStatus);
        } else if(what == 702 && mStatusBeforeBuffering != null) {
            PlayStatus currentStatus = getPlayStatus();
            playStatus = mStatusBeforeBuffering;
            mStatusBeforeBuffering = null;
            notifyStatusChanged(currentStatus, playStatus);
        }

        notifyInfo(what, extra);
        return false;
    }

    @Override
    public void onCompletion() {
        // syncPlayStatus(ERROR) sets expectedStatus to ERROR, so completions after a create,
        // source or prepare failure are dropped.
        if (expectedStatus != PlayStatus.ERROR) {
            playStatus = PlayStatus.COMPLETE;
            notifyCompletion();
        }
    }

    @Override
    public void onSeekComplete() {
        notifySeekComplete();
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        // The first event after setting a source only clears the flag and leaves size, state and
        // listeners untouched.
        if (skipNextSizeEvent) {
            skipNextSizeEvent = false;
            return;
        }

        int w = cyberPlayer.getVideoWidth(), h = cyberPlayer.getVideoHeight();
        float aspectRatio = 1.7777778f;
        videoSizeAdjusted = false;

        // With both sample-aspect parts nonzero, the width is scaled by sarNum/sarDen. Example: w
        // 720 with 4/3 gives 720 / 0.75 = 960.
        if (sarNum != 0 && sarDen != 0) {
            w = (int) (w / ((float) sarDen / sarNum));
        } else if (sarNum > 0 || sarDen > 0){
            // 4:3 的画面按 16:9 重新计算高度
            float ar = (float) w / h;
            if (ar == 4.0f / 3.0f) {
                h = (int) (w / aspectRatio);
                videoSizeAdjusted = true;
            }
        }
        if (h != 0 && w != 0) {
            videoSizeKnown = true;
            videoWidth = w;
            videoHeight = h;
        }
        // Listeners get the raw callback size, not the corrected values cached above.
        notifyVideoSizeChanged(width, height);
    }

    @Override
    public boolean onError(int framework_err, int impl_err, Object workingToken) {
        PlayStatus currentStatus = playStatus;
        playStatus = PlayStatus.ERROR;
        notifyStatusChanged(currentStatus, playStatus);
        notifyError(framework_err, impl_err);
        return false;
    }

    private void resetVideoSize() {
        videoSizeKnown = false;
        videoWidth = 0;
        videoHeight = 0;
    }

    /**
     * Does nothing without a player or without a video_type key. args must not be null, since
     * containsKey is called on it.
     */
    public void setStageInfo(Map<String, String> args, String eventSourceTab, String title) {
        if(cyberPlayer == null) {
            return;
        }

        if(!args.containsKey("video_type")) {
            return;
        }

        String stageType = VideoTypeCodes.toVideoTypeCode(args.get("video_type"));
        Map<String, String> info = new HashMap<String, String>();
        info.put("stage_type", stageType);
        info.put("stage_source", eventSourceTab);
        info.put("stage_title", title);
        cyberPlayer.setExternalInfo("stage_info", info);
    }

    /**
     * Sets the actual and the requested state together, unlike setPlayStatus, which leaves
     * expectedStatus alone.
     */
    public void syncPlayStatus(PlayStatus playStatus) {
        this.playStatus = playStatus;
        this.expectedStatus = playStatus;
    }

    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(PlayStatus playStatus) {
        if (this.playStatus != playStatus) {
            this.playStatus = playStatus;
        }
    }

    public PlayStatus getExpectedStatus() {
        return expectedStatus;
    }

    public void setExpectedStatus(PlayStatus expectedStatus) {
        this.expectedStatus = expectedStatus;
    }

    /**
     * callback must not be null. It receives true when no player exists yet, so the caller has to
     * wait. The attach result from setRenderer is not passed on.
     */
    public void attachRenderer(RenderView.SurfaceHolder2 renderer, ReadyCallback callback) {
        if(cyberPlayer != null) {
            setRenderer(renderer);
            callback.onReady(false);
        } else {
            callback.onReady(true);
        }
    }

}
