/*
 * Persists one AudioAtyInfo in the app-private audio_aty SharedPreferences under aty_time and
 * aty_count, and each save overwrites the previous one.
 */
package com.zalretor.android.chocliz.view;

import android.content.Context;
import android.content.SharedPreferences;

public class AudioAtyInfoWrapper {

    SharedPreferences preferences;

    public AudioAtyInfoWrapper(Context context) {
        preferences = context.getSharedPreferences("audio_aty", Context.MODE_PRIVATE);
    }

    public AudioAtyInfo getAudioAtyInfo() {
        AudioAtyInfo audioAtyInfo = new AudioAtyInfo();
        audioAtyInfo.currentTime = preferences.getString("aty_time", "");
        // When nothing has been saved yet, the count reads as 0.
        audioAtyInfo.atyCount = preferences.getInt("aty_count", 0);
        return audioAtyInfo;
    }

    public void saveAudioAtyTime(AudioAtyInfo info) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("aty_time", info.currentTime);
        editor.putInt("aty_count", info.atyCount);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getAudioAtyInfo already sees them.
        editor.apply();
    }
}
