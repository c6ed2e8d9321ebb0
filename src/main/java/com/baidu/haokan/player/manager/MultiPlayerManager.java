/*
 * Process-wide singleton that pools player instances by an integer player type. obtainPlayer takes
 * an idle instance from that type's queue, or creates one through PlayerFactory, applies the
 * current mute flag and records it in activePlayers. recyclePlayer hands IDLE instances back to
 * the queue. Mute state is shared: volumeObserver sets mute when the music-stream volume reaches
 * 0, and setMute2 pushes that to pooled players, active players and HkVideoManager. bind starts
 * volume monitoring and the headset receiver; unBind stops both and forgets all players.
 */
package com.baidu.haokan.player.manager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.baidu.cyberplayer.sdk.CyberPlayerManager;
import com.baidu.haokan.Application;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.app.hkvideoplayer.utils.VolumeChangeMonitor;
import com.baidu.haokan.newhaokan.bbq.utils.BbqHeadSetReceiver;
import com.baidu.haokan.player.PlayStatus;
import com.baidu.haokan.player.inter.PlayerControls;
import com.baidu.haokan.player.f.PlayerLog;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 多种播放内核管理
 */
public class MultiPlayerManager {

    /**
     * Non-null only between registerReceiver and unregisterReceiver; the null checks keep the
     * receiver from being registered or unregistered twice.
     */
    public BbqHeadSetReceiver headsetReceiver;
    public boolean reuseEnabled = true;
    /**
     * Set by each obtainPlayer call; setMute2 updates only this type's reuse queue.
     */
    public int currentPlayerType;
    public ConcurrentHashMap<Integer, Queue<PlayerControls>> reusablePlayers;
    /**
     * Every newly created player is added here. An entry is removed only by recycling while reuse
     * is disabled, or by unBind. A recycled player can therefore sit in both this queue and a
     * reuse queue.
     */
    public Queue<PlayerControls> activePlayers;
    public PlayerFactory playerFactory = null;
    public boolean isMute = false;
    public AudioManager mAudioManager;
    public boolean mAcceptVolumeChange = true;
    /**
     * Starts below any real volume, so the observer's first run never takes the early return.
     */
    public int lastVolume = -100;
    public Runnable volumeObserver = new Runnable() {
        @Override
        public void run() {
            if (mAudioManager != null) {
                // While this flag is false, volume changes are ignored entirely.
                if (!mAcceptVolumeChange) {
                    return;
                }
                int vol = 0;
                // If the query throws, vol stays 0 and is treated as a mute.
                try {
                    vol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                } catch (Exception e) {
                }
                // Returns early only when the volume is unchanged and the mute flag already agrees
                // with it. Example: lastVolume 5, vol 5, isMute false returns early. With vol 0
                // and isMute false, it goes on to call setMute2(true).
                if (lastVolume == vol && (vol == 0 && isMute || vol > 0 && !isMute)) {
                    return;
                }
                lastVolume = vol;
                setMute2(vol == 0);
            }
        }
    };

    /**
     * The nested holder class creates INSTANCE on first use, and class initialisation guarantees
     * it is constructed only once.
     */
    private static class SingletonHolder {
        public static MultiPlayerManager INSTANCE = new MultiPlayerManager();

        public static MultiPlayerManager getInstance() {
            return INSTANCE;
        }
    }

    private MultiPlayerManager() {
        playerFactory = new PlayerFactory();
        reusablePlayers = new ConcurrentHashMap<Integer, Queue<PlayerControls>>();
        activePlayers = new LinkedList<PlayerControls>();
        // If the audio service lookup throws, mAudioManager stays null and volumeObserver does
        // nothing.
        try {
            mAudioManager = (AudioManager) Application.get().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {

        }
    }

    public static MultiPlayerManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private void registerReceiver() {
        if (headsetReceiver == null) {
            headsetReceiver = new BbqHeadSetReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            intentFilter.addAction(Intent.ACTION_VOICE_COMMAND);
            Application.get().registerReceiver(headsetReceiver, intentFilter);
        }
    }

    private void unregisterReceiver() {
        if (headsetReceiver != null) {
            Application.get().unregisterReceiver(headsetReceiver);
            headsetReceiver = null;
        }

    }

    public PlayerControls obtainPlayer(Context context, int playerType) {
        this.currentPlayerType = playerType;
        PlayerControls playerControls = null;
        Queue<PlayerControls> cache = reusablePlayers.get(playerType);
        // A cached player is used only when reuse is on and the queue is non-empty; poll removes
        // it so no other caller can get it.
        if (reuseEnabled && cache != null && cache.size() > 0) {
            playerControls = cache.poll();
        }
        if (playerControls == null) {
            playerControls = playerFactory.createPlayer(context, playerType);
            // A new player takes the current mute flag before it is handed out.
            playerControls.setMute(isMute);
            activePlayers.offer(playerControls);
            PlayerLog.debug("MultiPlayer", "createMediaPlayer new " + playerControls);
        } else {
            PlayerLog.debug("MultiPlayer", "createMediaPlayer reused " + playerControls);
        }
        return playerControls;
    }

    /**
     * 回收播放内核
     */
    public boolean recyclePlayer(int playerType, PlayerControls playerControls) {
        boolean removed = false;
        // Only non-null players in IDLE status are accepted; in any other case this returns false
        // and nothing changes.
        if (playerControls != null && playerControls.getPlayerStatus() == PlayStatus.IDLE) {
            if (reuseEnabled) {
                Queue<PlayerControls> cache = reusablePlayers.get(playerType);
                if (cache == null) {
                    cache = new LinkedList<PlayerControls>();
                    reusablePlayers.put(playerType, cache);
                }
                // The contains check keeps one instance from being queued twice and later handed
                // to two callers. The result is true only when the player was queued; with reuse
                // off it stays false even though the player leaves activePlayers.
                if (!cache.contains(playerControls)) {
                    cache.offer(playerControls);
                    removed = true;
                }
            } else {
                activePlayers.remove(playerControls);
            }
            PlayerLog.debug("MultiPlayer", "resetMediaPlayer " + removed + " ... " + playerControls);
        }
        return removed;
    }

    /**
     * 是否启用复用机制
     */
    public boolean isReuseEnabled() {
        return reuseEnabled;
    }

    /**
     * 设置复用机制
     */
    public void setReuseEnabled(boolean reuseEnabled) {
        this.reuseEnabled = reuseEnabled;
    }

    public boolean isCyberCoreLoaded() {
        return CyberPlayerManager.isCoreLoaded(3);
    }

    /**
     * 音频设置
     */
    public void setMute2(boolean mute) {
        // Returns when the flag is unchanged, so repeated observer runs do not re-broadcast the
        // same state.
        if (isMute == mute) {
            return;
        }
        isMute = mute;
        // Idle players of other types are reached only through activePlayers.
        if (reuseEnabled) {
            Queue<PlayerControls> cache = reusablePlayers.get(currentPlayerType);
            if (cache != null) {
                for (PlayerControls obj : cache) {
                    if (obj != null) {
                        obj.setMute(mute);
                    }
                }
            }
        }
        for (PlayerControls obj : activePlayers) {
            if (obj != null) {
                obj.setMute(mute);
            }
        }
        HkVideoManager.getInstance().setMute(mute);
    }

    public void bind() {
        if (getInstance() == this) {
            // The initial mute flag is taken from VolumeChangeMonitor.bind's result and set
            // directly, so existing players are not told about it here.
            isMute = VolumeChangeMonitor.bind(Application.get(), volumeObserver);
            registerReceiver();
        }
    }

    public void unBind() {
        unregisterReceiver();
        VolumeChangeMonitor.unbind(Application.get());
        // Clears the pools without calling anything on the dropped players.
        isMute = false;
        reusablePlayers.clear();
        activePlayers.clear();
    }

    public boolean isPlayerMute() {
        return isMute;
    }

}
