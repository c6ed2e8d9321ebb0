/*
 * Reports the ring stream volume as a percentage under data key 7 through the inherited
 * collectorListener. start sends the current level at once, then watches all changes under
 * Settings.System with an observer on the main looper and forwards only changes in ring volume.
 * stop unregisters the observer and sends null for the same key; getValue reads the level on
 * demand.
 */
package com.baidu.awareness.impl;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.baidu.awareness.data.VolumeData;

public class VolumeCollector extends CollectorBase {

    public VolumeObserver observer;

    @Override
    public Result getValue() {
        return readVolume();
    }

    public VolumeCollector(Context context) {
        super(context);
    }

    public VolumeData readVolume() {
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        int volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);

        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);

        // The percentage is truncated: volume 7 of maximum 15 gives 700 / 15 = 46.67, reported as
        // 46.
        int percent = (int)((double)volume * 100 / max);

        return VolumeData.fromPercent(percent);
    }

    @Override
    public void start() {
        super.start();
        AwarenessLog.d("VolumeCollector start");

        collectorListener.onDataChanged(7, readVolume());

        observer = new VolumeObserver(new Handler(Looper.getMainLooper()), collectorListener);

        // With descendants included, any System setting change calls onChange, so the observer
        // compares against lastVolume before reporting.
        mContext.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, observer);
    }

    @Override
    public void stop() {
        super.stop();
        AwarenessLog.d("VolumeCollector stop");
        if (observer != null) {
            mContext.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }

        // Sent after unregistering, so the last report for key 7 after stop is null.
        collectorListener.onDataChanged(7, null);
    }

    @Override
    public long getInterval() {
        return 0;
    }

    private class VolumeObserver extends ContentObserver {

        public AudioManager audioManager;

        /**
         * Set when the observer is built, just after start's first report, so only later ring
         * volume changes are forwarded.
         */
        public int lastVolume;

        public CollectorListener callback;

        public VolumeObserver(Handler handler, CollectorListener callback) {
            super(handler);
            this.callback = callback;
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            lastVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            int v = audioManager.getStreamVolume(AudioManager.STREAM_RING);

            if (v != lastVolume) {
                lastVolume = v;
                int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);

                // Same truncating percentage as readVolume, e.g. 3 of 7 gives 42.
                int percent = (int)((double)v * 100 / max);
                VolumeData result = VolumeData.fromPercent(percent);
                callback.onDataChanged(7, result);
            }
        }
    }

}
