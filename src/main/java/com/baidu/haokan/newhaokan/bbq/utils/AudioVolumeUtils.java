/*
 * Reads and sets the media (STREAM_MUSIC) volume through the application's AudioManager, which
 * each method looks up again on every call, so no state is kept between calls.
 */
package com.baidu.haokan.newhaokan.bbq.utils;

import android.content.Context;
import android.media.AudioManager;

import com.baidu.haokan.Application;

public class AudioVolumeUtils {

    public static int getMusicVolume() {

        AudioManager am = (AudioManager) Application.get().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static void setMusicVolume(int volume) {

        AudioManager am = (AudioManager) Application.get().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // FLAG_REMOVE_SOUND_AND_VIBRATE suppresses any sound or vibration the change would
        // otherwise play. The value is passed through as given, with no check against
        // getMaxMusicVolume().
        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    public static int getMaxMusicVolume() {

        AudioManager am = (AudioManager) Application.get().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        return am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
