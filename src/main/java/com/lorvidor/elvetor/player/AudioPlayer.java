/*
 * Wraps one MediaPlayer behind a shared instance. Each play overload ends in playFrom, which
 * releases the previous player, builds a new one and prepares it asynchronously. onPrepared then
 * seeks, starts and begins the once-a-second tick. Player events and the tick go through
 * notifyListener, which posts listener calls to the main handler. Each player callback first
 * checks that its player is still the current one, so late events from a replaced player are
 * dropped.
 */
package com.lorvidor.elvetor.player;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorvidor.elvetor.audio.AudioPlayCallback;
import com.lorvidor.elvetor.audio.AudioProgressListener;

import java.io.IOException;

/**
 * The app's one voice player: voice messages, voice comments, topic audio. Playing something new
 * stops what played before, and its listener hears onRelease. Callbacks come on the main thread.
 * The state is one of the STATE_ values; pages may also keep their own number in it (setState).
 */
public class AudioPlayer {

    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;
    public static final int STATE_ERROR = 5;

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    /**
     * Listener calls and the tick run on the main thread, whatever thread called play.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field so that removeCallbacks(tick) matches the Runnable that postDelayed queued;
     * a new this::tick each time would be a different object and would never be removed.
     */
    private final Runnable tick = this::tick;
    private MediaPlayer mediaPlayer;
    private PlayerListener listener;
    private String url;
    private int state = STATE_IDLE;
    /**
     * Start offset in milliseconds, never negative; onPrepared applies it only if it lies inside
     * the media.
     */
    private int startPosition;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public static AudioPlayer get() {
        return INSTANCE;
    }

    public void play(String url, PlayerListener listener) {
        playFrom(url, 0, listener);
    }

    /**
     * The int is the caller's expected length or player type; the seconds left come from the
     * media itself through onDuration.
     */
    public void play(String url, int durationOrType, PlayerListener listener) {
        playFrom(url, 0, listener);
    }

    /**
     * The long is cast to int: a value above Integer.MAX_VALUE wraps and may turn negative, which
     * playFrom then clamps to 0.
     */
    public void play(String url, long startTime, PlayerListener listener) {
        playFrom(url, (int) startTime, listener);
    }

    public void play(String url, final AudioPlayCallback callback) {
        // A null callback still plays the url, with no listener to hear its events; otherwise only
        // onComplete and onError are forwarded.
        play(url, callback == null ? null : new SimpleListener() {
            @Override
            public void onComplete() {
                callback.onComplete();
            }

            @Override
            public boolean onError() {
                return callback.onError();
            }
        });
    }

    public void play(String url, int duration, final AudioProgressListener progressListener) {
        play(url, progressListener == null ? null : new SimpleListener() {
            @Override
            public void onDuration(int audioDuration) {
                progressListener.onDuration(audioDuration);
            }

            @Override
            public void onComplete() {
                progressListener.onComplete();
            }

            @Override
            public boolean onError() {
                return progressListener.onError();
            }
        });
    }

    /**
     * Starts the url at position ms. An empty url fails at once through onError.
     */
    public synchronized void playFrom(String url, int position, PlayerListener newListener) {
        // Releasing first gives the old listener onRelease and detaches it before the new one is
        // stored, so it hears nothing from this playback.
        releasePlayer();
        this.url = url;
        this.listener = newListener;
        this.startPosition = Math.max(0, position);
        // Null and empty strings both count as empty; fail then sets STATE_ERROR and posts onError
        // to the new listener, with no onRelease because no player exists yet.
        if (TextUtils.isEmpty(url)) {
            fail();
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        state = STATE_PREPARING;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA).build());
        player.setOnPreparedListener(mp -> onPrepared(mp));
        player.setOnCompletionListener(mp -> onCompletion(mp));
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion afterwards.
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) {
                fail();
            }
            return true;
        });
        // Every buffering report below 100 percent fires onBuffer, so a listener may hear it many
        // times.
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (mp == mediaPlayer && percent < 100) {
                notifyListener(PlayerListener::onBuffer);
            }
        });
        player.setOnSeekCompleteListener(mp -> {
            if (mp == mediaPlayer) {
                // The position is read here so the listener gets where the seek landed, even if
                // playback moves on before the post runs.
                final long at = mp.getCurrentPosition();
                notifyListener(l -> l.onSeekComplete(at));
            }
        });
        // prepareAsync returns at once and onPrepared follows later; a bad url, a missing
        // permission or a wrong state ends in fail instead.
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            fail();
        }
    }

    private synchronized void onPrepared(MediaPlayer mp) {
        if (mp != mediaPlayer) {
            return;
        }
        final int duration = mp.getDuration();
        // For example, a start of 5000 ms on 3000 ms of audio is skipped and plays from 0; when
        // getDuration reports -1 for an unknown length, no seek is made.
        if (startPosition > 0 && startPosition < duration) {
            mp.seekTo(startPosition);
        }
        mp.start();
        state = STATE_PLAYING;
        tick();
        notifyListener(PlayerListener::onPlay);
    }

    /**
     * While it plays, tells the listener the whole seconds left, once a second.
     */
    private synchronized void tick() {
        // Clearing any queued tick first keeps only one in flight, so resume or a repeat call does
        // not speed up the reports.
        mainHandler.removeCallbacks(tick);
        if (mediaPlayer != null && state == STATE_PLAYING) {
            // Rounded up to whole seconds: 10000 ms of audio at 8200 ms gives (1800 + 999) / 1000
            // = 2, and only the very end gives 0.
            final int left = (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() + 999) / 1000;
            notifyListener(l -> l.onDuration(left));
            mainHandler.postDelayed(tick, 1000);
        }
    }

    private synchronized void onCompletion(MediaPlayer mp) {
        if (mp != mediaPlayer) {
            return;
        }
        // The player is kept, so seekTo still works on finished audio; the tick stops on its next
        // run because the state is no longer playing.
        state = STATE_COMPLETED;
        notifyListener(PlayerListener::onComplete);
    }

    private synchronized void fail() {
        // The state is set before releasing so that releasePlayer keeps STATE_ERROR. The listener
        // is taken first because releasePlayer clears it. The boolean that onError returns is not
        // read.
        state = STATE_ERROR;
        final PlayerListener failed = listener;
        releasePlayer();
        if (failed != null) {
            mainHandler.post(failed::onError);
        }
    }

    private void notifyListener(final ListenerCall call) {
        final PlayerListener current = listener;
        if (current != null) {
            mainHandler.post(() -> {
                // Events posted for a listener that has since been replaced or released are
                // dropped here, on the main thread.
                if (current == listener) {
                    call.call(current);
                }
            });
        }
    }

    public synchronized boolean isPlaying() {
        return mediaPlayer != null && state == STATE_PLAYING;
    }

    public synchronized String getUrl() {
        return url;
    }

    public synchronized void pause() {
        if (mediaPlayer != null && state == STATE_PLAYING) {
            mediaPlayer.pause();
            state = STATE_PAUSED;
        }
    }

    public synchronized void resume() {
        if (mediaPlayer != null && state == STATE_PAUSED) {
            mediaPlayer.start();
            state = STATE_PLAYING;
            tick();
        }
    }

    public synchronized void seekTo(int position) {
        if (mediaPlayer != null && (state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_COMPLETED)) {
            mediaPlayer.seekTo(position);
        }
    }

    public synchronized int getCurrentPosition() {
        if (mediaPlayer == null || state == STATE_PREPARING || state == STATE_ERROR) {
            return 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    public synchronized int getDuration() {
        if (mediaPlayer == null || state == STATE_PREPARING || state == STATE_ERROR) {
            return 0;
        }
        return mediaPlayer.getDuration();
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * Any int is stored without checks; pause, resume, seekTo and isPlaying compare against the
     * STATE_ values, so a page's own number makes them do nothing until the next play or release.
     */
    public synchronized void setState(int state) {
        this.state = state;
    }

    public void stop() {
        releasePlayer();
    }

    public void stopCurrent() {
        releasePlayer();
    }

    public void reset() {
        releasePlayer();
    }

    public void release() {
        releasePlayer();
    }

    /**
     * Stops and frees the current playback; its listener hears onRelease.
     */
    private synchronized void releasePlayer() {
        MediaPlayer player = mediaPlayer;
        PlayerListener old = listener;
        mediaPlayer = null;
        listener = null;
        url = null;
        // An error outlives the release so that getState still reports it; the next playFrom
        // overwrites it with STATE_PREPARING.
        if (state != STATE_ERROR) {
            state = STATE_IDLE;
        }
        if (player != null) {
            try {
                // If stop is refused with IllegalStateException, release still runs.
                player.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
            player.release();
            if (old != null) {
                mainHandler.post(old::onRelease);
            }
        }
    }

    private interface ListenerCall {
        void call(PlayerListener listener);
    }

    /**
     * A listener for callers that care about a few of the events.
     */
    public static class SimpleListener implements PlayerListener {
        @Override
        public void onPlay() {
        }

        @Override
        public void onBuffer() {
        }

        @Override
        public void onDuration(int duration) {
        }

        @Override
        public void onSeekComplete(long position) {
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
        }

        @Override
        public void onComplete() {
        }

        @Override
        public boolean onError() {
            return false;
        }

        @Override
        public void onRelease() {
        }
    }
}
