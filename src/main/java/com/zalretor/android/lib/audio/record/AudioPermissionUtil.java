package com.zalretor.android.lib.audio.record;

import android.Manifest;
import android.content.Context;

import com.yanzhenjie.permission.AndPermission;

/**
 * The microphone permission that voice recording needs.
 */
public class AudioPermissionUtil {
    public AudioPermissionUtil() {
    }

    public static boolean noAudioPermission(Context context) {
        return context == null || !AndPermission.hasPermissions(context, Manifest.permission.RECORD_AUDIO);
    }

    /** Asks the user for the microphone permission. */
    public void requestAudioPermission(Context context) {
        if (context == null) {
            return;
        }
        AndPermission.with(context).runtime().permission(Manifest.permission.RECORD_AUDIO).start();
    }
}
