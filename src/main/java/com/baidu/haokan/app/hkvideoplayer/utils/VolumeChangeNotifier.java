/*
 * Runs a single static Runnable whenever the system volume-change broadcast arrives, and on bind
 * returns whether music volume is currently zero. The callback and receiver are static, so a later
 * bind replaces the callback for every earlier caller. unbind unregisters the receiver and clears
 * the callback. The receiver here is registered with the default filter priority.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public class VolumeChangeNotifier {
    public static Runnable volumeCallback;

    // this code is for firing volume change callbac
    public static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The callback is looked up when each broadcast arrives, so a bind or unbind in
            // between decides whether anything runs.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                Runnable volumeCallback = getVolumeCallback();
                if (volumeCallback != null) {
                    volumeCallback.run();
                }
            }
        }
    };

    /**
     * Registers the volume change receiver
     *
     * @param volumeCallback callback run on volume change
     * @return whether the current music volume is 0
     */
    public static boolean bind(final Context context, Runnable volumeCallback) {
        VolumeChangeNotifier.volumeCallback = volumeCallback;

        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        try {
            // A registration failure is logged and ignored, and the method still reads and returns
            // the volume.
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        AudioManager sAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE); // 初始化对象
        // Starts at 1 so that if the volume read throws, the result is false rather than muted.
        int rawStreamVolume = 1;
        try {
            rawStreamVolume = sAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  // 获取当前值
        } catch (Exception e) {
        }
        // Only an exact 0 on the music stream counts as muted.
        return rawStreamVolume == 0;
    }

    public static void unbind(Context context) {
        try {
            // Unregistering twice, or without a bind, throws, which is caught and logged here.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback is cleared even if unregistering failed, so a receiver that stays
        // registered runs nothing.
        volumeCallback = null;
    }

    public static Runnable getVolumeCallback() {
        return volumeCallback;
    }
}
