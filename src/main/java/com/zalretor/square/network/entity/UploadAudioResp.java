package com.zalretor.square.network.entity;

/**
 * The answer to uploading a topic voice: its id and length.
 */
public class UploadAudioResp {

    private long audio_id;
    private int duration;

    public long getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(long audio_id) {
        this.audio_id = audio_id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
