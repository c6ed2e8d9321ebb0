/*
 * Describes one audio entry on a topic with its id, duration, two URLs and the posting user, all
 * set through chained setters.
 */
package com.zalretor.square.network.entity;

import java.io.Serializable;

public class TopicAudioData implements Serializable {

    /**
     * audio_id : rjfio909
     * duration : 8102
     * file_url : https://
     * mp3_url : https://
     */

    private String audio_id;
    /**
     * duration is a plain int with no unit conversion here, and it defaults to 0 when unset.
     */
    private int duration;
    private String file_url;
    private String mp3_url;
    /**
     * user holds a UserBean reference shared with the caller, not a copy.
     */
    private UserBean user;

    /**
     * audio_id is text here, unlike the long audio_id in AudioData, so the two cannot be assigned
     * to each other directly.
     */
    public String getAudio_id() {
        return audio_id;
    }

    public TopicAudioData setAudio_id(String audio_id) {
        this.audio_id = audio_id;
        return this;
    }

    public int getDuration() {
        return duration;
    }

    public TopicAudioData setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public String getFile_url() {
        return file_url;
    }

    public TopicAudioData setFile_url(String file_url) {
        this.file_url = file_url;
        return this;
    }

    public String getMp3_url() {
        return mp3_url;
    }

    public TopicAudioData setMp3_url(String mp3_url) {
        this.mp3_url = mp3_url;
        return this;
    }

    public UserBean getUser() {
        return user;
    }

    public TopicAudioData setUser(UserBean user) {
        this.user = user;
        return this;
    }
}
