/*
 * Keeps one process-wide instance, built from the first caller's application context, which holds
 * at most one Ringtone. Every method is synchronized on that instance, so callers on any thread
 * see the same ringtone.
 */
package com.zalretor.voice.overlord.state;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

/** Rings the phone's ringtone while a hotline call waits to be answered. */
public final class CallStateManager {
    private static CallStateManager instance;

    private final Context context;
    private Ringtone ringtone;

    private CallStateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CallStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallStateManager(context);
        }
        return instance;
    }

    public synchronized boolean isRinging() {
        // A ringtone that has stopped playing on its own counts as not ringing, so the next
        // startRing builds a fresh one.
        return ringtone != null && ringtone.isPlaying();
    }

    /** Starts the default ringtone (once at a time); a phone without one stays silent. */
    public synchronized void startRing(Context caller) {
        if (isRinging()) {
            return;
        }
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        // getDefaultUri can return null when no default ringtone is set. Either way, a null
        // ringtone leaves the phone quiet.
        ringtone = uri == null ? null : RingtoneManager.getRingtone(context, uri);
        if (ringtone != null) {
            ringtone.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
            ringtone.play();
        }
    }

    public synchronized void stopRing() {
        if (ringtone != null) {
            ringtone.stop();
            // Dropping the ringtone makes isRinging false. A second stopRing finds null and does
            // nothing.
            ringtone = null;
        }
    }
}
