/*
 * Keeps one shared MediaPlayer for live streams, with every public method synchronized on the
 * singleton. play() tears down the previous player and surface, builds a new one and wires its
 * listeners to whatever callback is set when each event fires. It then prepares asynchronously,
 * and the prepared listener starts playback. start, pause, stop and release then act on that
 * player if one exists.
 */
package com.zalretor.live.player;

import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

/**
 * The one player of live streams (a room's pull stream, or the hall's preview): plays a stream url
 * into the callback's TextureView and tells the callback what happens. Built on the platform's
 * MediaPlayer; the stream options of play() (cut, GOP) are the server's hints and are not needed
 * by it.
 */
public final class StreamPlayer {
    private static final StreamPlayer INSTANCE = new StreamPlayer();

    private MediaPlayer player;
    /**
     * Read afresh by each listener, so setCallback takes effect for events of the current player;
     * events arriving while no callback is set are dropped.
     */
    private PlayerCallback callback;
    private Surface surface;
    private String url;

    private StreamPlayer() {
    }

    public static StreamPlayer getInstance() {
        return INSTANCE;
    }

    public synchronized void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    /** Starts the stream at url (muted when mute), replacing whatever played before. */
    public synchronized void play(String url, int needCut, int gop, boolean mute) {
        this.url = url;
        // Frees the old player and surface first, so only one stream plays at a time.
        release();
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        if (mute) {
            player.setVolume(0f, 0f);
        }
        // A surface is set only when the TextureView already has its SurfaceTexture at this
        // moment; otherwise the player gets none.
        attachSurface();
        player.setOnPreparedListener(mp -> {
            mp.start();
            PlayerCallback cb = callback;
            if (cb != null) {
                cb.onPrepared();
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            PlayerCallback cb = callback;
            if (cb != null) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    cb.onFirstFrame();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    cb.onBufferingStart();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    cb.onBufferingEnd();
                } else {
                    // Other info codes reach onInfo with the extra as a decimal string; e.g. an
                    // extra of 5 becomes "5".
                    cb.onInfo(what, String.valueOf(extra));
                }
            }
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            PlayerCallback cb = callback;
            if (cb != null) {
                cb.onVideoSizeChanged(width, height);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            PlayerCallback cb = callback;
            if (cb != null) {
                cb.onError(what, String.valueOf(extra));
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        });
        player.setOnCompletionListener(mp -> {
            PlayerCallback cb = callback;
            if (cb != null) {
                cb.onCompletion();
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            // A throw from setDataSource or prepareAsync is reported as MEDIA_ERROR_UNKNOWN with
            // the exception message, or "null" when it has none.
            if (callback != null) {
                callback.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, String.valueOf(e.getMessage()));
            }
        }
    }

    private void attachSurface() {
        TextureView view = callback == null ? null : callback.getTextureView();
        SurfaceTexture texture = view == null ? null : view.getSurfaceTexture();
        if (texture != null) {
            surface = new Surface(texture);
            player.setSurface(surface);
        }
    }

    public synchronized String getUrl() {
        return url;
    }

    public synchronized void start() {
        if (player != null) {
            player.start();
        }
    }

    public synchronized void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /** The paused picture stays on the TextureView by itself; nothing more is needed. */
    public synchronized void keepLastFrame() {
    }

    public synchronized void stop() {
        if (player != null) {
            player.stop();
            // onStopped is sent only when a player exists, and it restarts a PlayerBase's
            // first-frame timer.
            if (callback != null) {
                callback.onStopped();
            }
        }
    }

    public synchronized void release() {
        // Nulls each field after freeing it, so calling release twice, or before any play, does
        // nothing more.
        if (player != null) {
            player.release();
            player = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}
