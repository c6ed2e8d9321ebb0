/*
 * Abstract base for player implementations. It holds the state that all players share: buffer
 * percent, video size, stereo volume and one optional event listener. Subclasses report engine
 * events through the notify methods. Each notify method forwards its arguments to the matching
 * listener callback, or drops the event when no listener has been set.
 */
package com.baidu.haokan.player.manager;

import com.baidu.haokan.player.PlayStatus;
import com.baidu.haokan.player.inter.MediaPlayerListener;
import com.baidu.haokan.player.inter.PlayerControls;

public abstract class BasePlayer implements PlayerControls {

    /**
     * Never assigned here, so getBufferPercent reports 0 (the Java default) until a subclass
     * updates it.
     */
    public int bufferPercent;
    public int videoWidth;
    public int videoHeight;
    public int leftVolume;
    public int rightVolume;
    /**
     * Holds at most one listener; setListener replaces it, and null makes every notify method a
     * no-op.
     */
    public MediaPlayerListener listener;

    public BasePlayer() {
        videoWidth = 0;
        videoHeight = 0;
        // Both channel volumes start at 1, while the video size starts at 0 until a size is
        // reported.
        leftVolume = 1;
        rightVolume = 1;
    }

    @Override
    public void setListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public int getBufferPercent() {
        return this.bufferPercent;
    }

    /**
     * Passes both the current status and the target status through unchanged, so the listener sees
     * the intended transition.
     */
    public void notifyStatusChanged(PlayStatus playStatus, PlayStatus targetPlayStatus) {
        if (listener != null) {
            listener.onStatusChanged(playStatus, targetPlayStatus);
        }
    }

    public void notifyPrepared() {
        if (listener == null) {
            return;
        }
        listener.onPrepared();
    }

    public void notifyVideoSizeChanged(int width, int height) {
        if (listener == null) {
            return;
        }
        listener.onVideoSizeChanged(width, height);
    }

    public void notifyInfo(int what, int extra) {
        if (listener == null) {
            return;
        }
        listener.onInfo(what, extra);
    }

    /**
     * Despite its name, this forwards to onProgress with the position, the duration and whether
     * seeking by slide is allowed.
     */
    public void notifyInfoExtra(int progress, int duration, boolean canSlide) {
        if (listener == null) {
            return;
        }
        listener.onProgress(progress, duration, canSlide);
    }

    public void notifyBufferingChanged(boolean loading) {
        if (listener == null) {
            return;
        }
        listener.onLoadingChanged(loading);
    }

    /**
     * Reports a position through onSeek, not through a progress callback.
     */
    public void notifyPosition(long position) {
        if (listener == null) {
            return;
        }
        listener.onSeek(position);
    }

    public void notifyCompletion() {
        if (listener == null) {
            return;
        }
        listener.onCompletion();
    }

    public void notifySeekComplete() {
        if (listener == null) {
            return;
        }
        listener.onSeekComplete();
    }

    public void notifyError(int what, int extra) {
        if (listener == null) {
            return;
        }
        listener.onError(what, extra);
    }

    public void notifyBufferingUpdate(int percent) {
        if (listener == null) {
            return;
        }
        listener.onBufferingUpdate(percent);
    }

}
