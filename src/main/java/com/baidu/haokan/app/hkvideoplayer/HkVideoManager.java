package com.baidu.haokan.app.hkvideoplayer;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Surface;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.fc.sdk.PositionProvider;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.downloader.preload.PreLoadConfig;
import com.baidu.haokan.app.feature.privacy.PrivacyManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.advideo.VideoPlayerManager;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.BackgroundPlayManager;
import com.baidu.haokan.app.hkvideoplayer.cyberplayer.CyberPlayerController;
import com.baidu.haokan.app.hkvideoplayer.cyberplayer.CyberPlayerWrapper;
import com.baidu.haokan.app.hkvideoplayer.factory.PlayerFactory;
import com.baidu.haokan.app.hkvideoplayer.pcdn.PcdnConfig;
import com.baidu.haokan.app.hkvideoplayer.pcdn.PcdnSchedule;
import com.baidu.haokan.app.hkvideoplayer.h.QualitySwitchConfig;
import com.baidu.haokan.app.hkvideoplayer.service.HkRemotePlayerService;
import com.baidu.haokan.app.hkvideoplayer.speed.SpeedSettings;
import com.baidu.haokan.app.hkvideoplayer.utils.ClarityUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.app.hkvideoplayer.utils.OrientationManager;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoLog;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoStatistics;
import com.baidu.haokan.app.hkvideoplayer.utils.VideoTypeUtils;
import com.baidu.haokan.app.hkvideoplayer.utils.VolumeChangeNotifier;
import com.baidu.haokan.app.hkvideoplayer.utils.ping.PingReporter;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.player.manager.MultiPlayerManager;
import com.baidu.haokan.receiver.HeadSetReceiver;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.rm.utils.LogUtils;
import com.google.gson.reflect.TypeToken;

import common.device.CuidHelper;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.json.JSONObject;

/**
 * Process-wide singleton that maps VideoEntity.hashCode() to a CyberPlayerController. Players past
 * getMaxPlayerCount() are released oldest first, except the one for the video now playing. Also
 * owns the mute state, the audio focus and the separate ad player.
 */
public class HkVideoManager implements PositionProvider {
    public static int PLAY_MODE_INVALID = -1;
    public static int PLAY_MODE_WHITELIST;
    public static int PLAY_MODE_DEFAULT = 1;
    public static int PLAY_MODE_PRELOAD_LIMITED = 2;
    public static int PLAY_MODE_SAVE_FLOW = 3;
    public static int PLAY_MODE_OTHER = 4;

    public static String LOG_TAG = "player_log";

    public static int sMaxCacheSdMb = 2;
    public static int sMaxCacheHdMb = 2;
    public static int sMaxCacheScMb = 3;

    public static HkVideoManager sInstance;

    public static boolean sReserved;

    public int mState;
    public CyberPlayerWrapper mAdPlayer;

    public String mUrl;
    public AudioManager mAudioManager;

    public HeadSetReceiver mHeadSetReceiver;
    public Handler mHandler;
    public boolean mTimeScopeAllowed;
    public boolean mMultiPlayerAllowed;//默认开启短视频多播放器
    public boolean mPreloadOnly;

    public int mCurrentVideoWidth = 0;
    public int mCurrentVideoHeight = 0;
    /**
     * Key into mPlayers taken from VideoEntity.hashCode(). Zero means no current video, and
     * getPlayer() then returns null.
     */
    public int mCurrentVideoHash = 0;
    /**
     * CyberPlayerController.hashCode() of the player that last started playback, compared by
     * isCurrentPlayer(). It is not the same kind of key as mCurrentVideoHash.
     */
    public int mCurrentPlayerHash = 0;
    public boolean isMute = false;
    public boolean mAudioMuted = false;
    /**
     * -100 means the volume has not been read yet; the first key event records the current volume
     * before comparing.
     */
    public int mLastVolume = -100;
    public boolean mAcceptVolumeChange = true;
    public int mRetryTimes;
    public boolean mSuspended;
    public boolean mMutedBeforeLive;
    public boolean mAudioFocusGranted = false;

    public Runnable mMuteChangeListener = new Runnable() {

        @Override
        public void run() {
            if (mAudioManager == null) {
                return;
            }
            boolean mute = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
            setVolumeMuted(mute, true);
        }
    };
    public OrientationManager.OrientationCallback mVolumeListener = new OrientationManager.OrientationCallback() {
        @Override
        public void onOrientationLevelChanged(int suggestedOrientation) {
            // The manager binds the sensor only so that players can read it; it has no turn of its own.
        }

        public void onVolumeChange(int direction) {//-1->down;1->up
            if (!mAcceptVolumeChange || mAudioManager == null) {
                return;
            }
            int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (mLastVolume == -100) {
                mLastVolume = currentVolume;
            }
            // Unmutes only when volume rises out of zero, and mutes only when a down press reaches
            // zero, so other presses leave the mute state alone.
            if (direction == 1) {
                if (mLastVolume == 0 && currentVolume > 0) {
                    setVolumeMuted(false, true);
                }
            } else if (direction == -1) {
                if (currentVolume <= 0) {
                    setVolumeMuted(true, true);
                }
            }
            mLastVolume = currentVolume;

        }
    };
    public AudioManager.OnAudioFocusChangeListener mAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            mAudioFocusGranted = (focusChange == AudioManager.AUDIOFOCUS_GAIN);
            LogUtils.d(LOG_TAG, "AudioFocusChanged " + mAudioFocusGranted + "," + mAudioFocusRequested);
            // On a permanent loss focus is dropped at once rather than after the 3 s delay, unless
            // playback is suspended.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS && !mSuspended) {
                abandonFocusInternal();
            }
        }
    };
    public boolean mAudioFocusRequested;

    public int mDecodeMode;
    public boolean mIsLive;
    public Queue<CyberPlayerController> mIdlePlayerQueue;
    public Queue<Integer> mAlivePlayerQueue;
    public SparseArray<CyberPlayerController> mPlayers;

    private HkVideoManager() {
        mState = 0;
        // Worked out once when the instance is built. Crossing the scheduled window later does not
        // change it.
        mTimeScopeAllowed = PcdnConfig.isPcdnEnabled() && isWithinTimeScope();
        mMultiPlayerAllowed = true;
        mPreloadOnly = false;
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // Message 1 is the delayed abandon posted by abandonAudioFocus().
                // requestAudioFocus() removes it, so playback that restarts within 3 s keeps focus
                // without asking again.
                case 1:
                    abandonFocusInternal();
                    break;
                default:
                }
            }
        };
        mDecodeMode = PlayerFactory.legacyMode;

        mIdlePlayerQueue = new LinkedList<>();
        mAlivePlayerQueue = new LinkedList<>();
        mPlayers = new SparseArray<>();
        try {
            mAudioManager = (AudioManager) Application.get().getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
        }
        mIsLive = false;
        mAcceptVolumeChange = true;
    }

    private boolean isWithinTimeScope() {
        int hour0 = PcdnSchedule.getBeginHour();
        int hour1 = PcdnSchedule.getEndHour();
        int min0 = PcdnSchedule.getBeginMinute();
        int min1 = PcdnSchedule.getEndMinute();
        // A negative begin or end hour means no schedule, and PCDN is then treated as outside its
        // window.
        if (hour0 < 0 || hour1 < 0) {
            return false;
        }
        return CommonUtil.isCurrentInTimeScope(hour0, min0, hour1, min1);
    }

    public CyberPlayerWrapper getAdPlayer() {
        if (mAdPlayer == null) {
            mAdPlayer = new CyberPlayerWrapper(true);
        }
        return mAdPlayer;
    }

    public static HkVideoManager getInstance() {
        if (sInstance == null) {
            syncInit();
        }
        return sInstance;
    }

    /**
     * Creation is done under the class lock, so concurrent first calls build a single instance.
     */
    public static void syncInit() {
        synchronized (HkVideoManager.class) {
            if (sInstance == null) {
                sInstance = new HkVideoManager();
            }
        }
    }

    public void loadCoreDefault() {
        loadCore(null);
    }

    public void loadCore(CyberPlayerManager.InstallListener listener) {
        LogUtils.d("HkVideoManager", "loadIjkLibIfNeed  " + CyberPlayerManager.isCoreLoaded(3));
        if (!CyberPlayerManager.isCoreLoaded(3)) {
            // Multiple players stay disabled until the core reports install success in
            // CallBackImpl or checkCoreLoaded() finds it loaded. If install throws, only
            // checkCoreLoaded() can turn them back on.
            mMultiPlayerAllowed = false;
            String cuid = null;
            // The device id is read only after the privacy prompt was accepted. Otherwise, or when
            // it is empty, the literal string "null" is sent.
            if (PrivacyManager.isClicked()) {
                cuid = CuidHelper.getCuid(Application.get());
            }
            if (TextUtils.isEmpty(cuid)) {
                cuid = "null";
            }
            File cacheDir = Application.get().getCacheDir();
            String cachePath;
            if (cacheDir != null) {
                cachePath = cacheDir.getAbsolutePath();
            } else {
                // Falls back to the system download cache directory when the app cache dir is
                // unavailable.
                cachePath = Environment.getDownloadCacheDirectory().getAbsolutePath();
            }
            Map<String, String> customOptions = new HashMap<>();
            customOptions.put("cache-path", cachePath);
            boolean singleProgress = PcdnConfig.isSingleProgress();
            try {
                // In single-process mode the player runs in HkRemotePlayerService; a null class
                // keeps it in-process.
                CyberPlayerManager.install(Application.get(), cuid, null, 3, singleProgress ? HkRemotePlayerService.class : null, customOptions, new CallBackImpl(listener));
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.d("HkVideoManager", "loadIjkLibIfNeed do end " + CyberPlayerManager.isCoreLoaded(3));
        }
    }

    public void loadCoreWithType(CyberPlayerManager.InstallListener listener, int decodeMode) {
        LogUtils.d("HkVideoManager", "loadIjkLibIfNeed  " + CyberPlayerManager.isCoreLoaded(decodeMode));
        if (!CyberPlayerManager.isCoreLoaded(decodeMode)) {
            mMultiPlayerAllowed = false;
            String cuid = null;
            if (PrivacyManager.isClicked()) {
                cuid = CuidHelper.getCuid(Application.get());
            }
            if (TextUtils.isEmpty(cuid)) {
                cuid = "null";
            }
            File cacheDir = Application.get().getCacheDir();
            String cachePath;
            if (cacheDir != null) {
                cachePath = cacheDir.getAbsolutePath();
            } else {
                cachePath = Environment.getDownloadCacheDirectory().getAbsolutePath();
            }
            Map<String, String> customOptions = new HashMap<>();
            customOptions.put("cache-path", cachePath);
            boolean singleProgress = PcdnConfig.isSingleProgress();
            try {
                CyberPlayerManager.install(Application.get(), cuid, null, decodeMode, singleProgress ? HkRemotePlayerService.class : null, customOptions, new CallBackImpl(listener));
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogUtils.d("HkVideoManager", "loadIjkLibIfNeed do end " + CyberPlayerManager.isCoreLoaded(3));
        }
    }

    public boolean checkCoreLoaded() {
        boolean ret = CyberPlayerManager.isCoreLoaded(3);
        if (ret && !mMultiPlayerAllowed) {
            mMultiPlayerAllowed = true;//reset
        }
        return ret;
    }

    public CyberPlayerController getCurrentPlayer() {
        return getPlayer(mCurrentVideoHash);
    }

    public boolean isCurrentPlayer(int playerHash) {
        VideoLog.error(LOG_TAG, "HKVideoManager isCurrentPlayer playing : " + mCurrentPlayerHash + "..playerHashCode.." + playerHash);
        return mCurrentPlayerHash == playerHash;
    }

    /**
     * The hashes are cleared first, so the current-player getters return defaults while the old
     * player is released. The player keeps its slot in mPlayers, and focus is dropped only after
     * the delay.
     */
    public void resetCurrent() {
        CyberPlayerController player = getPlayer(mCurrentVideoHash);
        mCurrentVideoHash = 0;
        mCurrentPlayerHash = 0;
        mUrl = null;
        if (player != null) {
            player.setDisplay(null);
            player.saveProgressAndRelease();
            player.setListener(null);
        }
        abandonAudioFocus();
    }

    public boolean isCurrentPlayerIdle() {
        CyberPlayerController player = getPlayer(mCurrentVideoHash);
        if (player != null && player.isCoreLoaded()) {
            return true;
        }
        return false;
    }

    public void setDisplay(Surface surface) {
        setSurface(surface, false);
    }

    /**
     * set surface to current Player
     */
    public void setSurface(Surface surface, boolean last) {
        CyberPlayerController player = getPlayer(mCurrentVideoHash);
        if (player != null) {
            player.sendDisplay(surface, last);
        }
    }

    public void start() {
        CyberPlayerController player = getPlayer(mCurrentVideoHash);

        if (player != null) {
            player.start();
            requestAudioFocus();
        }
    }

    public boolean isPrepared() {
        boolean ret = false;
        CyberPlayerController player = getPlayer(mCurrentVideoHash);

        if (player != null) {
            ret = player.isPrepared();
        }

        return ret;
    }

    public boolean isPlaying() {
        boolean ret = false;
        CyberPlayerController player = getPlayer(mCurrentVideoHash);
        if (player != null) {
            ret = player.isPlaying();
        }
        return ret;
    }

    public void seekCurrent(long startPosition) {
        CyberPlayerController player = getPlayer(mCurrentVideoHash);
        if (player != null) {
            player.seekAndNotify(startPosition);
            requestAudioFocus();
        }
    }

    public void seekTo(long startPosition) {
        CyberPlayerController player = getPlayer(mCurrentVideoHash);
        if (player != null) {
            player.seekTo(startPosition);
        }
    }

    public void setCurrentPlayerAudio(boolean pause) {
        CyberPlayerController player = getPlayer(mCurrentVideoHash);
        if (player != null) {
            player.pauseWithCallback(pause);
        }
    }

    /**
     * Binds listeners only on the singleton. The initial mute flags come from the volume notifier.
     */
    public void bind() {
        if (getInstance() == this) {
            OrientationManager.bind(Application.get(), mVolumeListener);
            isMute = mAudioMuted = VolumeChangeNotifier.bind(Application.get(), mMuteChangeListener);
            registerHeadsetReceiver();
        }
    }

    /**
     * Destroys every mapped, idle and ad player and clears both queues, so the next playback
     * starts with fresh players.
     */
    public void unBind() {
        // The selected clarity resets to -1 only when no manual switch interval is configured.
        if (QualitySwitchConfig.isManualIntervalUnset()) {
            ClarityUtils.setSelectedClarity(-1);
        }
        OrientationManager.unbind();
        VolumeChangeNotifier.unbind(Application.get());
        isMute = false;
        mAudioMuted = false;
        if (mPlayers != null) {
            VideoLog.error(LOG_TAG, "unbind and destroy all : " + mPlayers.size());
            for (int i = 0; i < mPlayers.size(); i++) {
                CyberPlayerController controller = mPlayers.valueAt(i);
                if (controller != null) {
                    controller.destroyPlayer();
                }
            }
            mPlayers.clear();
            mAlivePlayerQueue.clear();
        }

        if (mIdlePlayerQueue != null) {
            VideoLog.error(LOG_TAG, "unbind and destroy mIdlePlayerQueue all : " + mIdlePlayerQueue.size());
            while (mIdlePlayerQueue.peek() != null) {
                CyberPlayerController player = mIdlePlayerQueue.poll();
                if (player != null) {
                    player.destroyPlayer();
                }
            }
            mIdlePlayerQueue.clear();
        }
        if (mAdPlayer != null) {
            mAdPlayer.destroyAsync();
            mAdPlayer = null;
            VideoPlayerManager.getInstance().clear();
        }
        SpeedSettings.getInstance().resetSpeedIndex();
        SpeedSettings.getInstance().setTipShown(false);
        unregisterHeadsetReceiver();
    }

    /**
     * No-op when the flag is unchanged. Otherwise every mapped player is told, and the current
     * player's listener is notified through onVideoCompletion().
     */
    public void applyMute(boolean mute) {
        if (isMute == mute) {
            return;
        }
        isMute = mute;
        if (mPlayers != null) {
            for (int i = 0; i < mPlayers.size(); i++) {
                CyberPlayerController controller = mPlayers.valueAt(i);
                if (controller != null) {
                    controller.requestMute(mute);
                }
            }
        }
        if (currentPlayerCallback() != null) {
            currentPlayerCallback().onVideoCompletion();
        }
        if (IndexImmersiveMode.isEnabledByDefault()) {
            MultiPlayerManager.getInstance().setMute2(mute);
        }
    }

    /**
     * Returns early when unchanged, so players are touched only on a real change. The ad player
     * always follows the new state; regular players follow it only when applyToPlayers is true.
     */
    public void setVolumeMuted(boolean muted, boolean applyToPlayers) {
        if (mAudioMuted == muted) {
            return;
        }
        mAudioMuted = muted;
        if (!muted) {
            // restore half of the max volume when unmuting at zero volume
            if (mAudioManager != null && mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                        mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2, 0);
            }
        }
        if (mAdPlayer != null) {
            mAdPlayer.setMuteAsync(mAudioMuted);
        }
        if (adPlayerCallback() != null) {
            adPlayerCallback().onVideoCompletion();
        }
        if (applyToPlayers) {
            applyMute(mAudioMuted);
        }
    }

    public void setSpeed(float speed) {
        CyberPlayerController player = getPlayer(mCurrentVideoHash);
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    public boolean isPlayerMute() {
        return isMute;
    }

    public boolean isVolumeMuted() {
        return mAudioMuted;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    /**
     * Hash 0 means no video and always returns null.
     */
    private CyberPlayerController getPlayer(int _hash) {
        if (_hash != 0 && mPlayers != null) {
            return mPlayers.get(_hash);
        }
        return null;
    }

    public long getCurrentPositionWithSeekTo() {
        CyberPlayerController player = getPlayer(mCurrentVideoHash);
        if (player != null) {
            return player.getCurrentPositionWithSeekTo();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        CyberPlayerController player = getPlayer(mCurrentVideoHash);
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    public long getCurrentPositionSync() {
        CyberPlayerController player = getPlayer(mCurrentVideoHash);
        if (player != null) {
            return player.getCurrentPositionSync();
        }
        return 0;
    }

    public long getPositionByUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.equals(mUrl)) {
                CyberPlayerController player = getPlayer(mCurrentVideoHash);
                if (player != null) {
                    return player.getCurrentPositionSync();
                }
            }
        }
        return 0;
    }

    public long getDuration() {
        CyberPlayerController player = getPlayer(mCurrentVideoHash);
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public void onVideoSizeChanged(int width, int height) {
        mCurrentVideoWidth = width;
        mCurrentVideoHeight = height;
    }

    public int getCurrentVideoWidth() {

        return mCurrentVideoWidth;
    }

    public int getCurrentVideoHeight() {

        return mCurrentVideoHeight;
    }

    /**
     * A hash of zero or less means the current video. Without a player, the size last reported by
     * onVideoSizeChanged() is returned.
     */
    public int getVideoWidthOf(int _hash) {
        CyberPlayerController player = getPlayer(_hash <= 0 ? mCurrentVideoHash : _hash);
        if (player != null) {
            return player.getVideoWidth();
        }
        return mCurrentVideoWidth;
    }

    public int getVideoHeightOf(int _hash) {

        CyberPlayerController player = getPlayer(_hash <= 0 ? mCurrentVideoHash : _hash);
        if (player != null) {
            return player.getVideoHeight();
        }
        return mCurrentVideoHeight;
    }

    private VideoPlayerListener currentPlayerCallback() {
        CyberPlayerController player = getPlayer(mCurrentVideoHash);
        if (player != null) {
            return player.getListener();
        }
        return null;
    }

    private VideoPlayerListener adPlayerCallback() {
        if (mAdPlayer != null) {
            return mAdPlayer.getListener();
        }
        return null;
    }

    public int getDecodeMode() {
        return mDecodeMode;
    }

    public void setDecodeMode(int mode) {
        if (mDecodeMode != mode) {
            mDecodeMode = mode;
        }
    }

    /**
     * Skips null entities, background play, videos already cached, live videos and videos that
     * already have a player. Otherwise it either prepares a spare player without starting it or
     * only prefetches data into the cache.
     */
    public void preloadVideo(VideoEntity videoEntity, boolean largePrefetching) {
        if (videoEntity == null) {
            return;
        }
        if (BackgroundPlayManager.getInstance().isActive()) {
            return;
        }
        if (hasCache(videoEntity)) {
            return;
        }
        if (VideoTypeUtils.isLiveType(videoEntity)) {
            return;
        }
        if (mPlayers.get(videoEntity.hashCode()) == null) {
            if (mMultiPlayerAllowed) {
                if (mPreloadOnly || largePrefetching) {
                    prefetchVideo(videoEntity);
                    VideoLog.error(LOG_TAG, "HKVideoManager preload video : " + "prefetch");
                } else if (PreLoadConfig.isPlayerPrefetchEnabled()) {
                    if (canUsePreload(videoEntity)) {
                        VideoLog.error(LOG_TAG, "HKVideoManager preload video canUsePreload : " + "multi player ");
                        prepareVideo(videoEntity, ClarityUtils.getSelectedClarity(), false, null);
                    } else {
                        VideoLog.error(LOG_TAG, "HKVideoManager preload video can not " +
                                "usePreload : " + "prefetch ");
                        releaseUnusedPlayers(true);
                        prefetchVideo(videoEntity);
                    }
                } else {
                    prepareVideo(videoEntity, ClarityUtils.getDisplayClarity(videoEntity), false, null);
                    VideoLog.error(LOG_TAG, "HKVideoManager preload video : " + "multi player");
                }
            } else {
                prefetchVideo(videoEntity);
                VideoLog.error(LOG_TAG, "HKVideoManager preload video : " + "prefetch");
            }
        }
    }

    public void preload(VideoEntity videoEntity) {
        preloadVideo(videoEntity, false);
    }

    private static final String PLAY_URL = "Mozilla/5.0 (Linux; Android 4.4.2; Nexus 5 Build/KOT49H) " +
            "AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36 ";

    private void prefetchVideo(VideoEntity videoEntity) {
        String playUrl = PLAY_URL;
        // The fourth argument is 1 * 1024 * 1024 = 1,048,576.
        CyberPlayerManager.prefetch(buildCacheUrl(videoEntity), playUrl, null, 1 * 1024 * 1024, null);
    }

    /**
     * Must build exactly the URL that prefetchVideo() caches, because hasCache() looks files up by
     * this string. A missing "videoSrc" becomes the text "null".
     */
    private String buildCacheUrl(VideoEntity videoEntity) {
        Map<String, Object> srcMaps = ClarityUtils.getVideoSourceMap(videoEntity, ClarityUtils.getSelectedClarity());
        String videoUrl = String.valueOf(srcMaps.get("videoSrc"));
        videoUrl = VideoStatistics.appendDtParam(videoUrl, true);
        videoUrl = VideoStatistics.appendNetworkType(videoUrl, Application.get());
        return videoUrl;
    }

    public boolean hasCache(VideoEntity videoEntity) {
        String videoUrl = buildCacheUrl(videoEntity);
        VideoLog.info("prefetch", "has cache file : " + CyberPlayerManager.hasCacheFile(videoUrl) + "...." + videoEntity.title);
        return CyberPlayerManager.hasCacheFile(videoUrl);
    }

    /**
     * True when the entity already has a player, when fewer than getMaxPlayerCount() are mapped,
     * or when an idle one exists.
     */
    private boolean canUsePreload(VideoEntity videoEntity) {
        if (mPlayers == null || mIdlePlayerQueue == null) {
            return true;
        }
        if (videoEntity == null) {
            return false;
        }
        VideoLog.error(LOG_TAG, "can use preload : " + mPlayers.size());
        return mPlayers.get(videoEntity.hashCode()) != null || mPlayers.size() < getMaxPlayerCount() || mIdlePlayerQueue.size() > 0;
    }

    /**
     * With isPlay false the player is only prepared, and the current hash, listener and audio
     * focus stay as they are. A duration that is not an integer becomes 0.
     */
    private void prepareVideo(VideoEntity videoEntity, int clarity, boolean isPlay, VideoPlayerListener listener) {
        if (videoEntity == null) {
            return;
        }
        CyberPlayerController player = getReadyPlayer(videoEntity);
        if (player != null) {
            if (isPlay) {
                mCurrentPlayerHash = player.hashCode();
                VideoLog.error(LOG_TAG, "Prepare video and isCurrentPlayer and " +
                        "change player hash code : " + mCurrentPlayerHash);
                player.setListener(listener);
                requestAudioFocus();
            }
            int duration = 0;
            try {
                duration = Integer.parseInt(videoEntity.duration);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            mIsLive = VideoTypeUtils.isLiveType(videoEntity);
            VideoLog.debug("autoclarity", "hkvideomanager : " + clarity);
            player.prepareWithOptions(ClarityUtils.getVideoSourceMap(videoEntity, clarity), false, 1.0f,
                    duration, videoEntity.type, videoEntity.vid, ClarityUtils.getClarityBps(videoEntity, clarity)
                    , videoEntity.autoClarityUrls, clarity);
        }
    }

    /**
     * Removes the mapping even when no player is found. The alive queue entry is left to the
     * caller, which has already polled it.
     */
    private void clearPlayer(int hash) {
        CyberPlayerController player = getPlayer(hash);
        if (player != null) {
            player.setDisplay(null);
            player.saveProgressAndRelease();
            player.resetPlayer();
            player.setListener(null);
        }
        mPlayers.remove(hash);
        VideoLog.error(LOG_TAG, "clear Video mPlayers remove : " + hash + "...size..." + mPlayers.size());
        CommonUtil.logInStackTrace(LOG_TAG);
    }

    /**
     * Returns the player already mapped to this entity's hashCode(), else reuses an idle one, else
     * creates one. Every new mapping is also appended to mAlivePlayerQueue, and the two must stay
     * in step for releaseUnusedPlayers.
     */
    private CyberPlayerController getReadyPlayer(VideoEntity videoEntity) {
        if (videoEntity == null) {
            return null;
        }
        CyberPlayerController player = mPlayers.get(videoEntity.hashCode());
        VideoLog.error(LOG_TAG, "getReadyPlayer from mPlayers : " + (mPlayers == null ? "null" : mPlayers.size()));
        if (player == null) {
            player = mIdlePlayerQueue.poll();
            VideoLog.error(LOG_TAG, "getReadyPlayer from mIdlePlayerQueue : " + (player == null ? "null" : mIdlePlayerQueue.size()));
            if (player != null) {
                mPlayers.put(videoEntity.hashCode(), player);
                mAlivePlayerQueue.offer(videoEntity.hashCode());
                VideoLog.error(LOG_TAG, "mPlayers.put : " + (mPlayers == null ? "null" : mPlayers.size())
                        + "...alivePlayerQueue size : " + (mAlivePlayerQueue == null ? "null" : mAlivePlayerQueue.size()));
            }
        }
        if (player == null) {
            player = new CyberPlayerController();
            // When a player destroys itself it must also leave the idle queue, or a later poll
            // would hand out a dead controller.
            player.setCallback(new CyberPlayerController.PlayerCallback() {
                @Override
                public void onReset(CyberPlayerController controller) {
                    if (controller == null) {
                        return;
                    }
                    VideoLog.error(LOG_TAG, "player " + controller.toString() + "..destroy");
                    if (mIdlePlayerQueue.contains(controller)) {
                        mIdlePlayerQueue.remove(controller);
                    }
                }
            });
            mPlayers.put(videoEntity.hashCode(), player);
            mAlivePlayerQueue.offer(videoEntity.hashCode());
            VideoLog.error(LOG_TAG, "new player : " + player.toString() + "mPlayers. size : " + mPlayers.size() + "..alivePlayerQueue size : " + mAlivePlayerQueue.size());
        }
        releaseUnusedPlayers(false);

        VideoLog.error(LOG_TAG, "mPlayer size : " + mPlayers.size() + "..idle size: " + mIdlePlayerQueue.size());
        // Idle players count toward the total only when player prefetch is enabled.
        int playerCount = mPlayers == null ? 0 : mPlayers.size();
        if (PreLoadConfig.isPlayerPrefetchEnabled()) {
            playerCount += mIdlePlayerQueue.size();
        }
        // With 3 allowed, 3 mapped and 2 idle make 5, which is over 4, so idle players are
        // destroyed until one remains. At least one idle player is always kept.
        if (playerCount > getMaxPlayerCount() + 1 && mIdlePlayerQueue.size() > 1) {
            while (mIdlePlayerQueue.peek() != null) {
                CyberPlayerController temp = mIdlePlayerQueue.poll();
                if (temp != null) {
                    temp.destroyPlayer();
                    VideoLog.error(LOG_TAG, "idle player queue ge player destroyMediaPlayer : " + temp.toString());
                }
                if (mIdlePlayerQueue.size() == 1) {
                    VideoLog.error(LOG_TAG, "idle palyer queue size 1 break");
                    break;
                }
                VideoLog.error(LOG_TAG, "idle palyer queue get player destroy");
            }
        }
        return player;
    }

    /**
     * Trims the alive queue, oldest first, down to getMaxPlayerCount() entries, or one fewer when
     * ahead is true so a slot is free before a prefetch. With 3 allowed and ahead true, a queue of
     * [A, B, C, D] releases A and B and stops at size 2.
     */
    private void releaseUnusedPlayers(boolean ahead) {
        VideoLog.error(LOG_TAG, "releaseUnusedPlayer : " + mAlivePlayerQueue.size());
        boolean allCleared = true;
        while ((mAlivePlayerQueue.size() > getMaxPlayerCount() - (ahead ? 1 : 0)) && mAlivePlayerQueue.peek() != null) {
            // the currently playing video's player is never released
            int temp = mAlivePlayerQueue.poll();
            // Hashes that are not positive are dropped from the queue without their player being
            // released, as is the current video's hash.
            if (temp > 0 && temp != mCurrentVideoHash) {
                VideoLog.error(LOG_TAG, "HKVideoManager clearVideo : " + temp);
                clearPlayer(temp);
                allCleared = false;
            }
        }
        // If nothing was released, the queue is rebuilt from every key in mPlayers, so entries
        // polled but kept, such as the current video, are tracked again.
        if (allCleared) {
            mAlivePlayerQueue.clear();
            for (int i = 0; i < mPlayers.size(); i++) {
                mAlivePlayerQueue.offer(mPlayers.keyAt(i));
            }
        }
    }

    /**
     * A clarity of -1 asks ClarityUtils for the default. A prepared player is reused only when its
     * clarity matches; otherwise the video is prepared again.
     */
    public void playVideo(VideoEntity videoEntity, int defaultClarity, VideoPlayerListener listener) {
        if (videoEntity == null) {
            return;
        }
        int clarity = defaultClarity;
        if (clarity == -1) {
            clarity = ClarityUtils.getDefaultClarity(videoEntity, clarity);
        }
        mCurrentVideoHash = videoEntity.hashCode();
        mUrl = videoEntity.url;
        CyberPlayerController player = getPlayer(mCurrentVideoHash);
        if (mPlayers != null) {
            for (int i = 0; i < mPlayers.size(); i++) {
                CyberPlayerController controller = mPlayers.valueAt(i);
                if (controller != null) {
                    if (controller != player) {
                        //避免复用其他场景的listener
                        controller.setListener(null);
                    }
                }
            }

        }
        // Sets mCurrentPlayerHash only here or in prepareVideo(), so isCurrentPlayer() tracks
        // whichever player was last started.
        if (player != null && player.isPrepared() && player.clarity == clarity) {
            mCurrentPlayerHash = player.hashCode();
            player.setListener(listener);
            player.startIfPrepared();
            requestAudioFocus();
            VideoLog.error(LOG_TAG, "HKVideoManager player prepared and playVideo : " + videoEntity.title + "..url.." + videoEntity
                    .url + "...hash...." + toString() + "..playing player hash code : " + mCurrentPlayerHash);
        } else {
            prepareVideo(videoEntity, clarity, true, listener);
            VideoLog.error(LOG_TAG, "HKVideoManager player play video and start to prepare : " + videoEntity.title + "..url.." + videoEntity
                    .url + "...hash...." + toString());
        }

        OrientationManager.enable();
    }

    public void setAcceptVolumeChange(boolean acceptVolumeChange) {
        this.mAcceptVolumeChange = acceptVolumeChange;
    }

    public void requestAudioFocus() {
        LogUtils.d(LOG_TAG, "requestAudioFocus " + mAudioFocusRequested + ", " + mAudioFocusGranted);
        // A pending delayed abandon is cancelled first, even when focus is already held.
        mHandler.removeMessages(1);
        if (mAudioFocusRequested && mAudioFocusGranted) {
            return;
        }
        if (mAudioManager != null) {
            // Requests transient focus. A request that is not granted still marks focus as
            // requested, so the focus callback can grant it later.
            int status = mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            mAudioFocusRequested = true;
            if (status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                mAudioFocusGranted = true;
            }
        }
    }

    /**
     * Focus is released 3000 ms later through message 1, not at once. It does nothing if focus was
     * never requested.
     */
    public void abandonAudioFocus() {
        LogUtils.d(LOG_TAG, "abandonAudioFocus " + mAudioFocusRequested + ", " + mAudioFocusGranted);
        if (!mAudioFocusRequested) {
            return;
        }
        mHandler.removeMessages(1);
        mHandler.sendEmptyMessageDelayed(1, 3000);
    }

    private void abandonFocusInternal() {
        LogUtils.d(LOG_TAG, "internalAbandonAudioFocus " + mAudioFocusRequested + ", " + mAudioFocusGranted);
        if (!mAudioFocusRequested) {
            return;
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(mAudioFocusListener);
            // The requested flag is cleared only when an AudioManager exists, while the granted
            // flag is always cleared.
            mAudioFocusRequested = false;
        }
        mAudioFocusGranted = false;
    }

    /**
     * Missing cache keys fall back to 2, 2 and 3 MB, the same values as the field defaults. A ping
     * interval of 0 or absent keeps the previous value, and only -1 or a positive number replaces
     * it. Invalid JSON changes nothing.
     */
    public static void parseCacheConfig(String abtest) {
        try {
            if (TextUtils.isEmpty(abtest)) {
                return;
            }
            JSONObject b = new JSONObject(abtest);
            JSONObject object = b.optJSONObject("maxCacheSizeInMegaByte");
            if (object != null) {
                sMaxCacheSdMb = object.optInt("sd", 2);
                sMaxCacheHdMb = object.optInt("hd", 2);
                sMaxCacheScMb = object.optInt("sc", 3);
            }

            int pingInterval = b.optInt("timeout_ping_interval", 0);
            if (pingInterval == -1 || pingInterval > 0) {
                PingReporter.pingIntervalMs = pingInterval;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the AudioManager lazily, because the constructor ignores failure to obtain it.
     */
    public int getCurrentVolume() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) Application.get().getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMaxVolume() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) Application.get().getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void setStreamVolume(int volume) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) Application.get().getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 8);
    }

    /**
     * On going live, whether the player was audible is remembered. On leaving, the player is
     * unmuted only if it had been audible.
     */
    public void setLive(boolean isLive) {
        mIsLive = isLive;
        if (isLive) {
            if (!isPlayerMute()) {
                mMutedBeforeLive = true;
            }
            applyMute(true);
        } else {
            if (mMutedBeforeLive) {
                applyMute(false);
            }
            mMutedBeforeLive = false;
        }
    }

    public boolean isLive() {
        return mIsLive;
    }

    private void registerHeadsetReceiver() {
        try {
            mHeadSetReceiver = new HeadSetReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            Application.get().registerReceiver(mHeadSetReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    private void unregisterHeadsetReceiver() {
        try {
            Application.get().unregisterReceiver(mHeadSetReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * url must not be null. Save-flow mode on a non-Wi-Fi network takes priority over everything
     * else.
     */
    public static int getPlayModeForUrl(String url) {
        if (!NetworkMonitor.getInstance().isWifi(Application.get()) && SaveFlowManager.getInstance().getSaveFlowStatus(Application.get())) {
            return PLAY_MODE_SAVE_FLOW;
        }
        int index = 0;
        if (url.startsWith("http://")) {
            index += 7;
        } else if (url.startsWith("https://")) {
            index += 8;
        }
        if (PcdnConfig.isPcdnEnabled() && getInstance().mTimeScopeAllowed) {
            String path = url.substring(index);
            String json = PcdnConfig.getDomainList();
            if (!TextUtils.isEmpty(json)) {
                // The domain list is a JSON array of strings. A URL that matches none, or an empty
                // list, gives PLAY_MODE_PRELOAD_LIMITED.
                List<String> domains = (List<String>) GsonUtil.fromJson(json, new TypeToken<List<String>>() {
                }.getType());
                if (domains != null) {
                    for (String domain : domains) {
                        if (path.startsWith(domain)) {
                            return PLAY_MODE_WHITELIST;
                        }
                    }
                }
            }
            return PLAY_MODE_PRELOAD_LIMITED;
        } else {
            return PLAY_MODE_DEFAULT;
        }
    }

    public static boolean isPlayerSupported() {
        boolean support = true;
        // Support follows the P2P switch alone.
        if (!PcdnConfig.isP2pEnabled()) {
            support = false;
        }
        return support;
    }

    /**
     * 3 players with multi-player on, and 1 when it is off or preload-only mode is set.
     */
    private int getMaxPlayerCount() {
        if (mMultiPlayerAllowed && mPreloadOnly) {
            return 1;
        }
        return mMultiPlayerAllowed ? 3 : 1;
    }

    public void setPreloadOnly(boolean preloadOnly) {
        // Preload-only mode can be turned on only while multiple players are allowed, and only on
        // API 28 or later.
        mPreloadOnly = mMultiPlayerAllowed && preloadOnly && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /** Playback is allowed while the manager is not suspended. */
    public boolean isPlayAllowed() {
        return !mSuspended;
    }

    /**
     * The url the given view should play for the entity at the clarity on display: the raw source
     * url when raw is asked for, else the one the player would pick.
     */
    public String getDecodeUrl(HkBaseVideoView view, VideoEntity entity, boolean raw) {
        if (entity == null) {
            return null;
        }
        int clarity = ClarityUtils.getDisplayClarity(entity);
        return raw ? ClarityUtils.getRawVideoSrc(entity, clarity) : ClarityUtils.getVideoSrcByClarity(entity, clarity);
    }

    public void suspend() {
        mSuspended = true;
    }

    public void resume() {
        mSuspended = false;
    }

    private class CallBackImpl implements CyberPlayerManager.InstallListener {
        private CyberPlayerManager.InstallListener listener;

        private CallBackImpl(CyberPlayerManager.InstallListener l) {
            listener = l;
        }

        @Override
        public void onInstallError(int type, int errorType, String detail) {
            if (listener != null) {
                listener.onInstallError(type, errorType, detail);
            }
        }

        @Override
        public void onInstallProgress(int type, int progress) {
            if (listener != null) {
                listener.onInstallProgress(type, progress);
            }
        }

        @Override
        public void onInstallSuccess(int type, String version) {
            // A successful core install re-enables multiple players before the caller's listener
            // runs.
            mMultiPlayerAllowed = true;
            if (listener != null) {
                listener.onInstallSuccess(type, version);
            }
        }
    }

    /**
     * Returns the device's play quality score for the given clarity.
     */
    public int getDeviceQualityScore(int status) {
        // Clarity 3 is capped at 2 (1280x720). 1 maps to 852x480 and 0 to 640x360. Any other value
        // keeps 1280x720.
        if (3 == status) {
            status = 2;
        }

        // status: 0代表流畅 1代表普清 2高清 3超清
        int maxWidth = 1280, maxHeight = 720; // 高清
        if (status == 1) {
            maxWidth = 852;
            maxHeight = 480;
        }
        if (status == 0) {
            maxWidth = 640;
            maxHeight = 360;
        }
        return CyberPlayerManager.getDevicePlayQualityScore("video/hevc", PlayerFactory.legacyMode, maxWidth, maxHeight, null);
    }
}
