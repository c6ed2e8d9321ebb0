package com.zalretor.comment.util;

import android.content.Context;

/**
 * Remembers that the member has granted the microphone once, so the record button stops asking.
 */
public class AudioPermissionUtil {

    private static final String PREFS = "comment_audio_permission";
    private static final String KEY_GRANTED = "granted";

    public static boolean hasAudioPermission(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_GRANTED, false);
    }

    public static void setAudioPermission(Context context, boolean granted) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_GRANTED, granted).apply();
    }
}
