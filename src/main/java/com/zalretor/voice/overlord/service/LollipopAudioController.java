/*
 * Adds transient audio focus for voice communication on Android O and later, held between init and
 * release. On older versions it behaves exactly like the parent.
 */
package com.zalretor.voice.overlord.service;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

/** Call audio on API 21+: communication mode plus audio focus for voice communication. */
public class LollipopAudioController extends LegacyAudioController {
    private AudioFocusRequest focusRequest;

    public LollipopAudioController(Context context) {
        super(context);
    }

    @Override
    public void init() {
        super.init();
        // AudioFocusRequest exists only from API 26, hence the version check. The focus is
        // requested after the parent has already switched the mode.
        if (audioManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                    .build();
            audioManager.requestAudioFocus(focusRequest);
        }
    }

    @Override
    public void release() {
        // Focus is given up before the parent restores the mode. The request is cleared, so a
        // second release does not abandon it again.
        if (audioManager != null && focusRequest != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager.abandonAudioFocusRequest(focusRequest);
            focusRequest = null;
        }
        super.release();
    }
}
