package com.zalretor.voice.overlord.log;

import android.util.Log;

/** The voice hotline's debug log: one line per step of a call, under the caller's tag. */
public final class CallLogger {
    private static final String PREFIX = "VoiceOverlord.";

    private CallLogger() {
    }

    public static void log(String tag, String message) {
        Log.d(PREFIX + tag, message == null ? "null" : message);
    }
}
