/*
 * Serves as the base player callback of room pages: prepare, first-frame, buffering-start and
 * error events go to LiveLogger tagged with the room and show id. Size and data calls pass through
 * final methods to overridable hooks that do nothing by default, and subclasses still supply
 * getTextureView.
 */
package com.zalretor.live.player;

import android.content.Context;

import com.zalretor.live.log.LiveLogger;

/**
 * A room's stream callback: logs the play events of the room (first frame, buffering, errors)
 * and turns the player's data and size calls into onAudioData and onVideoSize for the room page.
 */
public abstract class PlayerBase implements PlayerCallback {
    protected final Context context;
    protected final long roomId;
    protected final long showId;
    /**
     * Start of the first-frame timer: set at construction and again by onStopped, so a play after
     * a stop measures from that stop.
     */
    private long startTime;

    public PlayerBase(Context context, long roomId, long showId) {
        this.context = context;
        this.roomId = roomId;
        this.showId = showId;
        this.startTime = System.currentTimeMillis();
    }

    @Override
    public void onPrepared() {
        LiveLogger.trackWatch("stream_play_prepared", roomId, showId);
    }

    @Override
    public void onFirstFrame() {
        // Logs the wait in milliseconds; e.g. created at 10000 and first frame at 10850 gives 850.
        LiveLogger.trackWatch("stream_play_first_frame", roomId, showId, System.currentTimeMillis() - startTime);
    }

    @Override
    public void onBufferingStart() {
        LiveLogger.trackWatch("stream_play_buffering", roomId, showId);
    }

    @Override
    public void onBufferingEnd() {
    }

    @Override
    public final void onVideoSizeChanged(int width, int height) {
        // Final, so subclasses override onVideoSize rather than this.
        onVideoSize(width, height);
    }

    public void onVideoSize(int width, int height) {
    }

    @Override
    public void onInfo(int what, String extra) {
    }

    @Override
    public final void onData(int type, byte[] data) {
        onAudioData(type, data);
    }

    public void onAudioData(int mode, byte[] data) {
    }

    @Override
    public void onError(int what, String extra) {
        LiveLogger.trackWatch("stream_play_error", roomId, showId, what, extra);
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onStopped() {
        startTime = System.currentTimeMillis();
    }
}
