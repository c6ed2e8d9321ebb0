/*
 * Holds the parameters of the last play request and the flags that gate it, and passes play,
 * pause, stop and release on to the shared StreamPlayer. play saves url, needCut, gop and mute
 * before checking the gates, so a refused request is remembered in pendingPlay and startPlay later
 * replays it in full; otherwise startPlay only resumes the player. The mic counts are plain stored
 * values.
 */
package com.zalretor.live.audio;

import com.zalretor.live.player.PlayerCallback;
import com.zalretor.live.player.StreamPlayer;

/**
 * The live room's stream playback, over the one StreamPlayer: which url plays, whether the room
 * is active, and the microphone slots of a voice room (current against max). While the user
 * records or the controller is disabled, play requests are held back.
 */
public class AudioController {
    private static final int MAX_MIC_COUNT = 8;
    private static AudioController sInstance;

    private String playUrl;
    private int needCut;
    private int gop;
    private boolean mute;
    private boolean active = true;
    private boolean recording;
    private boolean enabled = true;
    private int currentCount;
    private int maxCount = MAX_MIC_COUNT;
    /**
     * True when the last play was refused by canPlay; startPlay then sends the saved request
     * instead of just resuming.
     */
    private boolean pendingPlay;

    public static synchronized AudioController getInstance() {
        if (sInstance == null) {
            sInstance = new AudioController();
        }
        return sInstance;
    }

    public void init() {
        active = true;
        enabled = true;
        recording = false;
    }

    public void setPlayerCallback(PlayerCallback callback) {
        StreamPlayer.getInstance().setCallback(callback);
    }

    public void play(String url, int needCut, int gop, boolean mute) {
        this.playUrl = url;
        this.needCut = needCut;
        this.gop = gop;
        this.mute = mute;
        // For example, while recording canPlay is false, so pendingPlay becomes true and nothing
        // plays; setRecording(false) then calls startPlay, which plays the saved url.
        pendingPlay = !canPlay();
        if (canPlay()) {
            StreamPlayer.getInstance().play(url, needCut, gop, mute);
        }
    }

    /**
     * Reuses the needCut, gop and mute of the previous call, which are 0, 0 and false before any
     * full play.
     */
    public void play(String url) {
        play(url, needCut, gop, mute);
    }

    /**
     * A null url blocks both play and startPlay.
     */
    private boolean canPlay() {
        return playUrl != null && active && enabled && !recording;
    }

    public void startPlay() {
        if (canPlay()) {
            if (pendingPlay) {
                pendingPlay = false;
                StreamPlayer.getInstance().play(playUrl, needCut, gop, mute);
            } else {
                StreamPlayer.getInstance().start();
            }
        }
    }

    public void stopPlay() {
        StreamPlayer.getInstance().pause();
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void stop() {
        StreamPlayer.getInstance().stop();
    }

    /** Closes the stream; keepFrame leaves the last picture on screen. */
    public void close(boolean keepFrame) {
        if (keepFrame) {
            StreamPlayer.getInstance().keepLastFrame();
        }
        StreamPlayer.getInstance().pause();
    }

    /**
     * Clearing the url makes canPlay false, so startPlay does nothing until the next play.
     */
    public void reset() {
        playUrl = null;
        currentCount = 0;
        maxCount = MAX_MIC_COUNT;
    }

    public void release() {
        StreamPlayer.getInstance().release();
        StreamPlayer.getInstance().setCallback(null);
    }

    /**
     * Turning active back on does not resume the stream by itself; startPlay must follow.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (!active) {
            stopPlay();
        }
    }

    /** While recording a voice comment the stream is paused, and resumes after. */
    public void setRecording(boolean recording) {
        this.recording = recording;
        if (recording) {
            stopPlay();
        } else {
            startPlay();
        }
    }

    /**
     * As with setActive, enabling again only lifts the gate; playback waits for startPlay.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            stopPlay();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
}
