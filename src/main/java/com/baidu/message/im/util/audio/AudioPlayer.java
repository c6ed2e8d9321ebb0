package com.baidu.message.im.util.audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds the audio focus while a chat voice message plays, so other players pause meanwhile.
 */
public class AudioPlayer {
    public AudioManager audioManager;

    public AudioPlayer(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void requestFocus() {
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void abandonFocus() {
        audioManager.abandonAudioFocus(null);
    }
}
