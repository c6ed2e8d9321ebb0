/*
 * Maps the two volume keys to one raise or lower step on the voice-call stream, and returns
 * whether the key was used.
 */
package com.zalretor.voice.overlord.sdk;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;

/** During a call the volume keys set the call volume, not the media volume. */
public class VolumeKeyHandler {
    public boolean handleKeyDown(Context context, int keyCode, int flags) {
        int direction;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            direction = AudioManager.ADJUST_RAISE;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            direction = AudioManager.ADJUST_LOWER;
        } else {
            // Any other key returns false, so the caller can pass it on; a missing AudioManager
            // does the same.
            return false;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        // FLAG_SHOW_UI is added to whatever flags the caller passes, so the volume panel always
        // appears.
        am.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, direction, flags | AudioManager.FLAG_SHOW_UI);
        return true;
    }
}
