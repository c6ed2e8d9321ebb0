/*
 * Filters volume broadcasts down to the music stream and reads the current level from AudioManager
 * rather than from the intent. It then passes that level to a listener held only through a weak
 * reference, so the receiver does not keep the listener alive.
 */
package com.baidu.haokan.activity.sailor.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

/**
 * Hears the system's volume changes and tells the listener the music stream's new volume. The
 * listener is held weakly, like SailorScreenBroadcastReceiver's.
 */
public class SailorVolumeBroadcastReceiver extends BroadcastReceiver {
    public static final String ACTION_VOLUME_CHANGED = "android.media.VOLUME_CHANGED_ACTION";
    public static final String EXTRA_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    public WeakReference<VolumeListener> mListenerRef;

    public SailorVolumeBroadcastReceiver(VolumeListener listener) {
        mListenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_VOLUME_CHANGED.equals(intent.getAction())) {
            return;
        }
        // A broadcast without the stream type extra counts as the music stream; a change to any
        // other stream is ignored.
        if (intent.getIntExtra(EXTRA_STREAM_TYPE, AudioManager.STREAM_MUSIC) != AudioManager.STREAM_MUSIC) {
            return;
        }
        // Once the listener has been collected, the change is dropped quietly.
        VolumeListener listener = mListenerRef.get();
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (listener != null && audio != null) {
            listener.onVolumeChanged(audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        }
    }

    public interface VolumeListener {
        void onVolumeChanged(int currentVolume);
    }
}
