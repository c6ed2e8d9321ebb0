/*
 * Runs a single static Runnable whenever the system volume-change broadcast arrives and, on bind,
 * reports whether music volume is zero. The receiver and callback are static, so one binding is in
 * effect at a time. A later bind replaces the callback, and unbind unregisters the receiver and
 * clears the callback.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public class VolumeChangeMonitor {
    public static Runnable volumeCallback;

    public static BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The callback is read at delivery time, so replacing or clearing it affects the next
            // broadcast.
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                Runnable volumeCallback = getVolumeCallback();
                if (volumeCallback != null) {
                    volumeCallback.run();
                }
            }
        }
    };

    /**
     * 注册音量变化监听
     *
     * @param volumeCallback 音量变化时的回调
     * @return 当前媒体音量是否为0
     */
    public static boolean bind(final Context context, Runnable volumeCallback) {
        VolumeChangeMonitor.volumeCallback = volumeCallback;

        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
        // Priority -1 places this receiver after default-priority receivers when the broadcast is
        // delivered in order.
        filter.setPriority(-1);
        try {
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            // A registration failure is logged and ignored, and the volume is still read and
            // returned.
            e.printStackTrace();
        }

        AudioManager sAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE); // 初始化对象
        // Starts at 1 so a failed read reports not muted.
        int rawStreamVolume = 1;
        try {
            rawStreamVolume = sAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  // 获取当前值
        } catch (Exception e) {
        }
        return rawStreamVolume == 0;
    }

    public static void unbind(Context context) {
        try {
            // Unregistering a receiver that is not registered throws, which is caught and logged
            // here.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the callback stops any broadcast already queued from running it.
        volumeCallback = null;
    }

    public static Runnable getVolumeCallback() {
        return volumeCallback;
    }
}
