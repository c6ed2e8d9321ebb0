/*
 * Sets the phone into communication mode on the earpiece and puts it back afterwards. init records
 * the current mode and speakerphone state before switching, and release restores them, so init
 * must run first for the restore to mean anything. With a null AudioManager, every method does
 * nothing.
 */
package com.zalretor.voice.overlord.service;

import android.content.Context;
import android.media.AudioManager;

/** Call audio through AudioManager's communication mode (the older way). */
public class LegacyAudioController implements AudioController {
    protected final AudioManager audioManager;
    /**
     * These defaults apply if release runs without init: the mode returns to normal and the
     * speakerphone goes off.
     */
    private int previousMode = AudioManager.MODE_NORMAL;
    private boolean previousSpeaker;

    public LegacyAudioController(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void init() {
        if (audioManager == null) {
            return;
        }
        previousMode = audioManager.getMode();
        previousSpeaker = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(false);
    }

    @Override
    public void setSpeakerOn(boolean on) {
        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(on);
        }
    }

    @Override
    public void setMicMuted(boolean muted) {
        if (audioManager != null) {
            audioManager.setMicrophoneMute(muted);
        }
    }

    @Override
    public void release() {
        if (audioManager == null) {
            return;
        }
        // The microphone mute is system-wide, so it is cleared first, before the speaker and mode
        // are restored.
        audioManager.setMicrophoneMute(false);
        audioManager.setSpeakerphoneOn(previousSpeaker);
        audioManager.setMode(previousMode);
    }
}
