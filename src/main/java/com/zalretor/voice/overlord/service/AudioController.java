package com.zalretor.voice.overlord.service;

/** Puts the phone's audio in call mode for the call screen and gives it back after. */
public interface AudioController {
    void init();

    void setSpeakerOn(boolean on);

    void setMicMuted(boolean muted);

    void release();
}
