/*
 * Listens for headset plug and volume-change broadcasts and forwards them to one
 * `HeadSetStateListener`. `register` adds both actions to a single filter, and `unregister` must
 * later be called on the same receiver. Plug events become a plugged/unplugged flag. Volume events
 * are handled only for the music stream: the current volume is read from `AudioManager`, clamped,
 * and reported as a fraction of the maximum.
 */
package com.zalretor.voice_live.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.zalretor.android.lib.AppManger;

/**
 * 切换耳机广播的监听
 */
public class HeadSetBroadcastReceiver extends BroadcastReceiver{

  /**
   * May be null. Events still arrive, but are then dropped.
   */
  private HeadSetStateListener listener;

  private final String stateExtra = "state";

  private final String headsetPlugAction = Intent.ACTION_HEADSET_PLUG;

  private final String volumeChangedAction = "android.media.VOLUME_CHANGED_ACTION";

  private final String streamTypeExtra = "android.media.EXTRA_VOLUME_STREAM_TYPE";

  public HeadSetBroadcastReceiver setListener(HeadSetStateListener listener) {
    this.listener = listener;
    return this;
  }

  /**
   * Each call registers the receiver again with a new filter. On Android, unregistering a receiver
   * that is not registered throws `IllegalArgumentException`.
   */
  public void register(Context context) {
    final IntentFilter filter = new IntentFilter();
    filter.addAction(headsetPlugAction);
    filter.addAction(volumeChangedAction);
    context.registerReceiver(this, filter);
  }

  public void unregister(Context context) {
    context.unregisterReceiver(this);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();

    if (action.equals(headsetPlugAction)) {
      // A plug broadcast without the state extra is ignored, not treated as unplugged.
      if (!intent.hasExtra(stateExtra)) {
        return;
      }

      // Only state 1 counts as plugged. 0 or any other value reports unplugged.
      if (listener != null)
        listener.onHeadsetPlugged(intent.getIntExtra(stateExtra, 0) == 1);

    } else if (action.equals(volumeChangedAction)){

      // Missing extras read as -1, which never equals `STREAM_MUSIC`, so such broadcasts return
      // here.
      int streamType = intent.getIntExtra(streamTypeExtra, -1);
      if (streamType != AudioManager.STREAM_MUSIC) {
        return;
      }

      // The volume is read from the system service, not from the broadcast's extras.
      AudioManager audioManager = (AudioManager) AppManger.getInstance().getApp().getSystemService(
          Context.AUDIO_SERVICE);
      int maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

      // Prevents division by zero in the fraction below.
      if (maxVol <= 0) {
        return;
      }

      int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

      // Clamps the volume into 0..maxVol, so the reported fraction stays within 0.0 to 1.0.
      if (currentVolume < 0) {
        currentVolume = 0;
      } else if (currentVolume > maxVol) {
        currentVolume = maxVol;
      }

      if (listener != null) {
        // Float division. For example, current 7 and max 15 gives about 0.467.
        listener.onVolumeChanged((float) currentVolume * 1.0f / maxVol);
      }
    }
  }

  public interface HeadSetStateListener {
    /**
     * 耳机是否插入
     */
    void onHeadsetPlugged(boolean isPlugged);

    /**
     * Receives the music-stream volume as a fraction from 0.0 to 1.0.
     */
    void onVolumeChanged(float newVolume);
  }
}
