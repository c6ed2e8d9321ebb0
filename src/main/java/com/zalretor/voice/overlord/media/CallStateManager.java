/*
 * Lazily created process-wide singleton that holds at most one ringtone and one tone generator at
 * a time. Every method that touches them is synchronized, so ringing and tones started from
 * different threads do not race. Starting a sound first stops any sound of the same kind, and
 * release stops both.
 */
package com.zalretor.voice.overlord.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;

/**
 * The sounds of the call screen: the ringtone of an incoming call, the countdown beep before a
 * paid minute ends and the hang-up tone.
 */
public final class CallStateManager {
    private static CallStateManager sInstance;

    private final Context context;
    private Ringtone ringtone;
    private ToneGenerator tone;

    private CallStateManager(Context context) {
        // Keeps the application context rather than the passed one, so the singleton does not hold
        // an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized CallStateManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CallStateManager(context);
        }
        return sInstance;
    }

    /**
     * Plays the device's default ringtone after stopping any current ring. It plays nothing when
     * no ringtone resolves.
     */
    public synchronized void startRing(Context caller) {
        stopRinging();
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public synchronized boolean isRinging() {
        return ringtone != null && ringtone.isPlaying();
    }

    public synchronized void stopRinging() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }

    private synchronized void playTone(int toneType, int durationMs) {
        stopTone();
        try {
            // Plays at volume 80 on the voice-call stream. If the constructor throws
            // RuntimeException, tone is left null and no sound plays.
            tone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
            tone.startTone(toneType, durationMs);
        } catch (RuntimeException e) {
            tone = null;
        }
    }

    public void playCountdown() {
        playTone(ToneGenerator.TONE_PROP_BEEP2, 300);
    }

    public void playHangupTone() {
        playTone(ToneGenerator.TONE_PROP_NACK, 500);
    }

    public synchronized void stopTone() {
        if (tone != null) {
            tone.stopTone();
            // Releases the generator's native resources after stopping it, so each tone creates a
            // fresh instance.
            tone.release();
            tone = null;
        }
    }

    public synchronized void release() {
        stopRinging();
        stopTone();
    }
}
