/*
 * Wraps one MediaPlayer at a time for the shared instance. play stops any current clip, builds a
 * new player, prepares it asynchronously and starts it once it is prepared. The callback and the
 * playing, paused and confession flags belong to the current clip, and releasePlayer resets them
 * all, so listeners read the callback before releasing. A main-thread ticker reports progress
 * while the clip plays.
 */
package com.zalretor.live.audio.player;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Plays one voice clip of a live room at a time (voice comments, paid voices, confessions) on
 * the platform MediaPlayer; a new play stops the one before. Progress goes to the callback once a
 * second.
 */
public class AudioPlayer {
    private static AudioPlayer sInstance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private AudioPlayCallback2 callback;
    private String url;
    private boolean playing;
    private boolean paused;
    private boolean confession;

    /**
     * Reposts itself every second only while playing is true, so pause or releasePlayer ends the
     * loop. Positions are whole seconds; for example, 2500 ms reports 2.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (player != null && playing && callback != null) {
                callback.onProgress(player.getCurrentPosition() / 1000);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static synchronized AudioPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new AudioPlayer();
        }
        return sInstance;
    }

    public void play(String url, String md5, AudioPlayCallback2 callback) {
        play(url, md5, false, callback);
    }

    /** confession marks a clip that other taps must not interrupt. */
    public void play(String url, String md5, boolean confession, AudioPlayCallback2 callback) {
        // Stopping first gives the previous clip's callback its onStop and clears the old fields
        // before the new ones are set.
        stop();
        this.callback = callback;
        this.url = url;
        this.confession = confession;
        // An empty url fails at once, so the new callback gets onError without any player being
        // built.
        if (TextUtils.isEmpty(url)) {
            fail();
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            // playing turns true only here, so isPlaying stays false while the clip is still
            // preparing.
            player.setOnPreparedListener(mp -> {
                mp.start();
                playing = true;
                paused = false;
                if (this.callback != null) {
                    this.callback.onStart();
                }
                handler.post(ticker);
            });
            player.setOnCompletionListener(mp -> {
                AudioPlayCallback2 cb = this.callback;
                releasePlayer();
                if (cb != null) {
                    cb.onComplete();
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                fail();
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            fail();
        }
    }

    /**
     * Releases first, so the player is gone and the state is reset before onError runs.
     */
    private void fail() {
        AudioPlayCallback2 cb = callback;
        releasePlayer();
        if (cb != null) {
            cb.onError();
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isConfessionPlaying() {
        return playing && confession;
    }

    public String getUrl() {
        return url;
    }

    public void pause() {
        if (player != null && playing) {
            player.pause();
            playing = false;
            paused = true;
        }
    }

    public void resume() {
        if (player != null && paused) {
            player.start();
            playing = true;
            paused = false;
            handler.post(ticker);
        }
    }

    public void stop() {
        AudioPlayCallback2 cb = callback;
        // onStop is sent only when a player existed, including one still preparing; stopping with
        // nothing loaded calls nothing.
        boolean wasActive = player != null;
        releasePlayer();
        if (wasActive && cb != null) {
            cb.onStop();
        }
    }

    public void release() {
        stop();
    }

    private void releasePlayer() {
        handler.removeCallbacks(ticker);
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {
            }
            player = null;
        }
        playing = false;
        paused = false;
        confession = false;
        callback = null;
    }
}
