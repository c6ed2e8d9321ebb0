/*
 * Wraps Android audio focus behind the PlaybackHost interface: getPlayState requests transient
 * focus and getPlayProgress abandons it, and each returns the AudioManager result code. The
 * hasFocus flag records the outcome of these calls, and the focus listener also changes it when it
 * pauses or restarts the registered PlaybackListener. Focus changes reach a player only after a
 * listener is set. A null context leaves the AudioManager and focus listener unset, so the focus
 * calls need a non-null context at construction.
 */
package com.baidu.haokan.app.hkvideoplayer.backplay.audio;

import android.content.Context;
import android.media.AudioManager;

import com.baidu.haokan.app.hkvideoplayer.backgroundplay.PlaybackHost;
import com.baidu.haokan.app.hkvideoplayer.backgroundplay.PlaybackListener;

public class AudioFocusManager implements PlaybackHost {
    public AudioManager mAudioManager;
    public AudioManager.OnAudioFocusChangeListener focusListener;
    public PlaybackListener player;
    public boolean hasFocus;
    public boolean pendingFocus;

    public AudioFocusManager(Context context) {
        hasFocus = false;
        pendingFocus = false;
        if (context == null) {
            return;
        }

        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        focusListener = new FocusListener();
    }

    @Override
    public boolean isBackgroundEnabled() {
        return hasFocus;
    }

    @Override
    public int getPlayState() {
        int audioFocus = mAudioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // A delayed grant sets pendingFocus; if focus later arrives, the AUDIOFOCUS_GAIN callback
        // sets hasFocus.
        pendingFocus = (AudioManager.AUDIOFOCUS_REQUEST_DELAYED == audioFocus);

        hasFocus = (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioFocus);
        if (hasFocus) {
            pendingFocus = false;
        }

        return audioFocus;
    }

    @Override
    public int getPlayProgress() {
        int audioFocus = mAudioManager.abandonAudioFocus(focusListener);
        // hasFocus is cleared only when abandoning succeeds; if it fails, the flag keeps its
        // value.
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioFocus) {
            hasFocus = false;
        }
        return audioFocus;
    }

    @Override
    public void setPlaybackListener(PlaybackListener listener) {
        // A null listener is ignored, so any earlier listener stays in place.
        if (listener == null) {
            return;
        }

        player = listener;
    }

    class FocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (player == null) {
                return;
            }

            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_LOSS:
                // Permanent and transient loss both pause playback; a duck-able transient loss
                // falls to default and leaves playback running.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    hasFocus = false;
                    player.onPlaybackPaused();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    hasFocus = true;
                    player.startPlay();
                    break;
                default:
                    break;
            }
        }
    }
}
