/*
 * Plays a victory or failure sound through a SoundPool built on first use, shared through a single
 * lazily created instance returned by get(). When the pool is built, both clips are loaded and
 * their sample ids kept in soundIds under keys 0 and 1. playSuccess and playFailed stop both clips
 * before playing one. playIds maps a sample id to the stream id of its playback. stopIds records
 * samples that were stopped before any stream existed, so a playback deferred until loading
 * completes can be dropped.
 */
package com.lorvidor.elvetor.chatgroup.singarena;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseIntArray;

import com.lorvidor.elvetor.R;
import com.zalretor.android.lib.AppManger;
import com.zalretor.voice.overlord.log.CallLogger;

public class ResultPlayer {
    private static final int SUCCESS = 0;
    private static final int FAILED = 1;
    private static final String TAG = "ResultPlayer";
    private SoundPool soundPool;
    /**
     * Maps key 0 (victory) and key 1 (failure) to the sample ids returned by SoundPool.load.
     */
    private SparseIntArray soundIds = new SparseIntArray();
    /**
     * Maps a sample id to the stream id returned by play; stop() uses it to find what to halt.
     */
    private SparseIntArray playIds = new SparseIntArray();
    /**
     * Holds sample ids whose stop came while no stream was recorded; the load-complete listener
     * consumes them.
     */
    private SparseIntArray stopIds = new SparseIntArray();

    public ResultPlayer() {
        this.ensureSoundPool();
    }

    public static ResultPlayer get() {
        return Holder.instance;
    }

    private void ensureSoundPool() {
        if (this.soundPool == null) {
            // SoundPool.Builder exists only from API 21; older devices use the constructor with
            // the same two-stream limit and legacy stream type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                android.media.SoundPool.Builder builder = new android.media.SoundPool.Builder();
                builder.setMaxStreams(2);
                android.media.AudioAttributes.Builder builder2 = new android.media.AudioAttributes.Builder();
                builder2.setLegacyStreamType(3);
                builder.setAudioAttributes(builder2.build());
                this.soundPool = builder.build();
            } else {
                this.soundPool = new SoundPool(2, 3, 0);
            }

            // load runs asynchronously, so these ids may not be playable yet; playSound handles
            // that case by waiting for load completion.
            this.soundIds.put(0, this.soundPool.load(AppManger.getInstance().getApp(), R.raw.audio_pk_victory, 1));
            this.soundIds.put(1, this.soundPool.load(AppManger.getInstance().getApp(), R.raw.audio_pk_failure, 1));
        }
    }

    private void playSound(final int soundId) {
        this.ensureSoundPool();
        this.playSound(soundId, 0);
    }

    private void playSound(int soundId, final int loop) {
        this.ensureSoundPool();
        // A looping request (loop -1) is skipped when a stream is already recorded for this
        // sample, so a second loop is not started; one-shot requests always play.
        if (loop != -1 || this.playIds.indexOfKey(soundId) < 0) {
            int playId = this.soundPool.play(soundId, 1.0F, 1.0F, 1, loop, 1.0F);
            // play returns 0 when the sample has not finished loading.
            if (playId == 0) {
                // Sound not loaded yet: play it once loading completes
                CallLogger.log(TAG, "playSound wait load completion");
                // Clears an earlier stop so that it cannot cancel this new request when loading
                // completes.
                this.stopIds.delete(soundId);
                this.soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
                    if (soundId != sampleId) {
                        return;
                    }
                    // A stop that arrived while the sample was loading cancels the deferred play,
                    // and the mark is used up.
                    if (stopIds.indexOfKey(sampleId) >= 0) {
                        CallLogger.log(TAG, "abort play sound " + sampleId);
                        stopIds.delete(sampleId);
                    } else if (playIds.indexOfKey(sampleId) < 0) {
                        // Plays only if no stream was recorded meanwhile, for example by the retry
                        // just below.
                        playIds.put(sampleId, soundPool.play(sampleId, 1.0F, 1.0F, 1, loop, 1.0F));
                    }
                });
                // Loading may have finished before the listener was installed, so try once more.
                playId = this.soundPool.play(soundId, 1.0F, 1.0F, 1, loop, 1.0F);
            }
            // Only real stream ids are stored, so the playId > 0 check in stop() separates
            // "playing" from "not started".
            if (playId != 0) {
                this.playIds.put(soundId, playId);
            }

        }
    }

    public void stop() {
        this.stop(this.soundIds.get(0));
        this.stop(this.soundIds.get(1));
    }

    private void stop(int soundId) {
        this.ensureSoundPool();
        // A default of -1 marks "no stream recorded", and stream ids from play are nonzero, so any
        // positive value is a real stream.
        int playId = this.playIds.get(soundId, -1);
        if (playId > 0) {
            this.soundPool.stop(playId);
            this.playIds.delete(soundId);
        } else {
            // With no stream to halt, the stop is remembered so that a pending load-complete play
            // for this sample is aborted.
            this.stopIds.put(soundId, soundId);
        }

    }

    public void playSuccess() {
        // Stopping both clips first keeps a previous result sound from overlapping the new one.
        this.stop();
        this.playSound(this.soundIds.get(0));
    }

    public void playFailed() {
        this.stop();
        this.playSound(this.soundIds.get(1));
    }

    private static final class Holder {
        private static final ResultPlayer instance = new ResultPlayer();
    }
}
