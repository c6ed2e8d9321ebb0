/*
 * Manages a pool of BasePlayer instances for a paged mini-video list, keyed by page index.
 * obtainPlayer gives a page its player by reusing an active or idle one or creating one.
 * releasePlayer and release move players back to the idle queue, stopping and resetting them or
 * destroying them. onPageChanged shifts auto-play between pages as the user pages. play starts or
 * only prepares a source, rewrites the url for save-flow off Wi-Fi, and requests audio focus. The
 * per-index methods do nothing, or return 0 or false, when no active player is at that index.
 */
package com.baidu.haokan.app.minivideoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.util.SparseArray;
import android.view.Surface;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.downloader.preload.HpreLoadManager;
import com.baidu.haokan.app.feature.downloader.preload.PreLoadConfig;
import com.baidu.haokan.app.minivideoplayer.model.BasePlayer;
import com.baidu.haokan.external.saveflow.SaveFlowManager;
import com.baidu.haokan.framework.net.NetType;
import com.baidu.haokan.receiver.NetworkMonitor;

import java.util.LinkedList;
import java.util.Queue;

public class MiniVideoPlayerManager {
    /**音频焦点变化监听*/
    public AudioManager.OnAudioFocusChangeListener mAudioFocusListener;
    public AudioManager mAudioManager;
    public boolean mLowPriority;
    public boolean mPreloadEnabled;

    /**
     * Players bound to page indexes; put replaces, so one player per index.
     */
    public SparseArray<BasePlayer> mActivePlayers;
    /**
     * Players detached from any page, reused oldest first or destroyed.
     */
    public Queue<BasePlayer> mIdlePlayers;

    /**
     * Index of the last page played with autoPlay; the audio-focus listener pauses this index.
     */
    public int mCurrentPosition;

    /**
     * Created lazily by syncInit, which locks on the class and checks again, so concurrent first
     * calls build one manager.
     */
    public static MiniVideoPlayerManager instance;
    public static final SparseArray<String> stateNames = new SparseArray<>();

    private MiniVideoPlayerManager() {
        mCurrentPosition = 0;
        mLowPriority = false;
        mPreloadEnabled = true;
        mAudioFocusListener = new CollectionPopupExitListener(this);
        mIdlePlayers = new LinkedList<>();
        mActivePlayers = new SparseArray<>();
        initialize();
    }

    public static MiniVideoPlayerManager getInstance() {
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    public boolean isPreloadEnabled() {
        return mPreloadEnabled;
    }

    public boolean isLowPriority() {
        return mLowPriority;
    }

    public static void syncInit() {
        synchronized (MiniVideoPlayerManager.class) {
            if (instance == null) {
                instance = new MiniVideoPlayerManager();
            }
        }
    }

    /**
     * Returns the player already active at index, else the oldest idle one, else a new one, and
     * registers it under index. If a player was found rather than created and three or more are
     * active, every remaining idle player is destroyed. For example, pages 2, 3 and 4 active with
     * one idle player: asking for page 3 empties the idle queue.
     */
    private BasePlayer obtainPlayer(int index) {
        BasePlayer player = mActivePlayers.get(index);
        if (player == null) {
            player = mIdlePlayers.poll();
            if (player != null) {
                mActivePlayers.put(index, player);
            }
        }
        if (player == null) {
            player = new BasePlayer();
            mActivePlayers.put(index, player);
        } else {
            // 活跃播放器已足够时销毁空闲播放器
            if (mActivePlayers.size() >= 3 && mIdlePlayers.size() > 0) {
                BasePlayer p;
                while ((p = mIdlePlayers.peek()) != null) {
                    p = mIdlePlayers.poll();
                    p.destroyPlayer();
                }
            }
        }
        return player;
    }

    /**
     * stop and reset find the player through mActivePlayers, so they must run before the entry is
     * removed; the player is already queued as idle by then.
     */
    private void releasePlayer(int index) {
        BasePlayer player = mActivePlayers.get(index);
        if (player != null) {
            player.setListener(null);
            player.setDisplay(null);
            mIdlePlayers.offer(player);
            stop(index);
            reset(index);
        }
        mActivePlayers.remove(index);
    }

    private BasePlayer findPlayer(int index) {
        return mActivePlayers != null ? mActivePlayers.get(index) : null;
    }

    /**
     * Auto-playing players are ended through pausePlayer and the others are stopped. All are
     * detached and queued, then every idle player, these included, is destroyed, leaving both
     * collections empty. Audio focus is abandoned even when mActivePlayers is null.
     */
    public void release() {
        if (mActivePlayers != null) {
            for (int i = 0; i < mActivePlayers.size(); i++) {
                int key = mActivePlayers.keyAt(i);
                BasePlayer player = mActivePlayers.valueAt(i);
                if (player != null) {
                    if (player.isAutoPlay()) {
                        pausePlayer(key);
                    } else {
                        stop(key);
                    }
                    player.setListener(null);
                    player.setAutoPlay(false);
                    player.setDisplay(null);
                    mIdlePlayers.offer(player);
                }
            }
            mActivePlayers.clear();
            for (BasePlayer player : mIdlePlayers) {
                if (player != null) {
                    player.destroyPlayer();
                }
            }
            mIdlePlayers.clear();
        }
        abandonAudioFocus();
    }

    public void onPageChanged(int oldPager, int newPager) {
        // 释放距离当前页两页之外的播放器
        int releasePage = (oldPager > newPager) ? newPager - 1 : newPager + 1;
        if (releasePage > -1) {
            releasePlayer(releasePage);
        }

        // The new page's player is set not to auto-play and its playback completed. The old page's
        // player is set to auto-play and becomes the preload manager's playing url. If prepared it
        // restarts from 0; if not, it is replayed unless low priority is on.
        BasePlayer newPlayer = findPlayer(newPager);
        if (newPlayer != null) {
            newPlayer.setAutoPlay(false);
            newPlayer.completePlayback();
        }
        BasePlayer oldPlayer = mActivePlayers.get(oldPager);
        if (oldPlayer != null) {
            oldPlayer.setAutoPlay(true);
            HpreLoadManager.setPlayVideoUrl(oldPlayer.getUrl());
            if (oldPlayer.isPrepared()) {
                oldPlayer.seekAndPlay(0);
            }
            if (!mLowPriority && !oldPlayer.isPrepared()) {
                oldPlayer.replay();
            }
        }
    }

    public void setPlayerListener(PlayerListener listener, int index) {
        BasePlayer player = findPlayer(index);
        if (player != null) {
            player.setListener(listener);
        }
    }

    /**
     * Chooses the Wi-Fi or non-Wi-Fi mini preload flag from PreLoadConfig by the current network
     * type.
     */
    public void updatePreloadSwitch(Context context) {
        NetType type = NetworkMonitor.getInstance().getNetType();
        if (NetType.Wifi == type) {
            mPreloadEnabled = PreLoadConfig.isMiniPreloadWifiEnabled();
        } else {
            mPreloadEnabled = PreLoadConfig.isMiniPreloadNoWifiEnabled();
        }
    }

    public void play(String url, int index, long position, boolean autoPlay) {
        BasePlayer player = obtainPlayer(index);
        if (player != null) {
            player.setAutoPlay(autoPlay);

            // Off Wi-Fi with save-flow active, the url is replaced by the save-flow url. Off Wi-Fi
            // without it, the url is kept and a not-holycard log is sent. On Wi-Fi the url is used
            // as given.
            if (!NetworkMonitor.getInstance().isWifi(Application.get())
                    && SaveFlowManager.getInstance().getSaveFlowStatus(Application.get())) {
                url = SaveFlowManager.getInstance().changeSaveFlowUrl(Application.get(), url);
            } else if (!NetworkMonitor.getInstance().isWifi(Application.get())) {
                SaveFlowManager.sendHolycardTransformLog(Application.get(), false, url, SaveFlowManager.ERROR_NOT_HOLYCARD);
            }

            // Only auto-play calls move mCurrentPosition, so the focus listener pauses the last
            // auto-played page. Without auto-play the player only gets its source, unless low
            // priority is on, in which case it plays at once.
            if (autoPlay) {
                HpreLoadManager.setPlayVideoUrl(url);
                mCurrentPosition = index;
                player.play(url, position);
            } else {
                if (mLowPriority) {
                    player.play(url, position);
                } else {
                    player.setSource(url, position);
                }
            }
            // The AudioManager is fetched once from the application context. Transient focus is
            // requested on every call with the shared listener, which abandonAudioFocus later
            // drops.
            if (mAudioManager == null) {
                mAudioManager = (AudioManager) Application.get().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            }
            mAudioManager.requestAudioFocus(mAudioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    public void stop(int index) {
        BasePlayer player = findPlayer(index);
        if (player != null) {
            player.stopPlayer();
        }
    }

    public void reset(int index) {
        BasePlayer player = findPlayer(index);
        if (player != null) {
            player.resetPlayer();
        }
    }

    /**
     * Pauses the player at the index; the audio-focus listener calls this on a transient loss.
     */
    public void pauseTransient(int position) {
        BasePlayer player = findPlayer(position);
        if (player != null) {
            player.pausePlayer();
        }
    }

    private void setPlayerMuted(BasePlayer player, boolean isMuted) {
        if (player != null) {
            player.setMuted(isMuted);
        }
    }

    /**
     * Only active players are muted or unmuted; the idle queue is not touched.
     */
    public void muteAll(boolean isMuted) {
        if (mActivePlayers != null) {
            for (int i = 0; i < mActivePlayers.size(); i++) {
                BasePlayer player = mActivePlayers.valueAt(i);
                if (player != null) {
                    setPlayerMuted(player, isMuted);
                }
            }
        }
    }

    private void abandonAudioFocus() {
        if (mAudioManager == null) {
            mAudioManager =
                    (AudioManager) Application.get().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        }
        mAudioManager.abandonAudioFocus(mAudioFocusListener);
    }

    public void seekTo(int index, long position) {
        BasePlayer player = findPlayer(index);
        if (player != null) {
            player.seekTo(position);
        }
    }

    public void seekPlayer(long position, int index) {
        BasePlayer player = findPlayer(index);
        if (player != null) {
            player.seekAndPlay(position);
        }
    }

    /**
     * Ends playback through onPlayEnded rather than BasePlayer.pausePlayer; release and a full
     * focus loss use this path.
     */
    public void pausePlayer(int index) {
        BasePlayer player = findPlayer(index);
        if (player != null) {
            player.onPlayEnded();
        }
    }

    public boolean isPlayingAt(int index) {
        BasePlayer player = findPlayer(index);
        return (player != null) ? player.isPlaying() : false;
    }

    /**
     * Gives 0 when no active player is at the index, the same value as a player at its start.
     */
    public long getCurrentPositionAt(int index) {
        BasePlayer player = findPlayer(index);
        return (player != null) ? player.getCurrentPosition() : 0;
    }

    public long getDurationAt(int index) {
        BasePlayer player = findPlayer(index);
        return (player != null) ? player.getDuration() : 0;
    }

    public void setDisplaySurface(Surface surface, int position) {
        BasePlayer player = findPlayer(position);
        if (player != null) {
            player.setDisplay(surface);
        }
    }

    public int getVideoWidthAt(int index) {
        BasePlayer player = findPlayer(index);
        return (player != null) ? player.getVideoWidth() : 0;
    }

    public int getVideoHeightAt(int index) {
        BasePlayer player = findPlayer(index);
        return (player != null) ? player.getVideoHeight() : 0;
    }

    /**
     * Static accessor through which the focus listener reads mCurrentPosition of the manager it
     * holds.
     */
    public static int getPlayPosition(MiniVideoPlayerManager manager) {
        return manager.mCurrentPosition;
    }

    private void initialize() {
    }
}
