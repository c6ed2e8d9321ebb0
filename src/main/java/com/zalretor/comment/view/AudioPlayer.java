package com.zalretor.comment.view;

import com.lorvidor.elvetor.player.PlayerListener;

/**
 * The voice comments' player: plays through the app's voice player and keeps the pages' state
 * number. STATE_READY (100) lets the next comment start, STATE_PAUSED (101) is a stop the member
 * asked for, STATE_PLAYING (102) is set while a comment plays.
 */
public class AudioPlayer {

    public static final int STATE_READY = 100;
    public static final int STATE_PAUSED = 101;
    public static final int STATE_PLAYING = 102;

    private static final AudioPlayer INSTANCE = new AudioPlayer();

    private int state = STATE_READY;

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    private com.lorvidor.elvetor.player.AudioPlayer engine() {
        return com.lorvidor.elvetor.player.AudioPlayer.getInstance();
    }

    public void play(AudioDataSource source, AudioPlayerListener listener) {
        play(source == null ? null : source.getUrl(), listener);
    }

    public void play(String path, final AudioPlayerListener listener) {
        state = STATE_PLAYING;
        if (listener != null) {
            listener.onLoading();
        }
        engine().play(path, new PlayerListener() {
            @Override
            public void onPlay() {
                if (listener != null) {
                    listener.onPrepared();
                }
            }

            @Override
            public void onBuffer() {
                if (listener != null) {
                    listener.onLoading();
                }
            }

            @Override
            public void onDuration(int duration) {
                if (listener != null) {
                    listener.onDuration(duration);
                }
            }

            @Override
            public void onSeekComplete(long position) {
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
            }

            @Override
            public void onComplete() {
                state = STATE_READY;
                if (listener != null) {
                    listener.onCompletion();
                }
            }

            @Override
            public boolean onError() {
                state = STATE_READY;
                return listener != null && listener.onError();
            }

            @Override
            public void onRelease() {
            }
        });
    }

    public boolean isPlaying() {
        return engine().isPlaying();
    }

    public void pause() {
        engine().pause();
        state = STATE_PAUSED;
    }

    public void stop() {
        engine().stop();
        if (state == STATE_PLAYING) {
            state = STATE_READY;
        }
    }

    public void seekTo(int position) {
        engine().seekTo(position);
    }

    public int getCurrentPosition() {
        return engine().getCurrentPosition();
    }

    public int getDuration() {
        return engine().getDuration();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
