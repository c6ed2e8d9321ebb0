/*
 * Holds one audio clip's duration, two URLs and an id as plain fields. The field names keep
 * snake_case keys, which field-name-based mappers match one to one.
 */
package com.zalretor.square.network.entity;

import java.io.Serializable;

public class AudioData implements Serializable{
    private int duration;

    private String file_url;

    private String mp3_url;
    /**
     * audio_id is a long here, while TopicAudioData stores its audio_id as a String.
     */
    private long audio_id;

    public int getDuration() {
        return duration;
    }

    /**
     * Only setDuration returns this for chaining; the other setters return void.
     */
    public AudioData setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getMp3_url() {
        return mp3_url;
    }

    public void setMp3_url(String mp3_url) {
        this.mp3_url = mp3_url;
    }

    public long getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(long audio_id) {
        this.audio_id = audio_id;
    }
}
