/*
 * Holds five values for one request (a room id, a voice type, a voice URI, a voice duration and a
 * voice MD5 string). The constructor sets them all together and each has its own setter, with no
 * validation or derived state.
 */
package com.zalretor.live.network.entity.audio;

public class DanmuAudioRequest {

    private long room_id;
    private String voice_type;
    private String voice_uri;
    private int voice_duration;
    private String voice_md5;

    /**
     * Assigns the arguments in order with no checks, so null strings and zero or negative duration
     * or room id are stored as given.
     */
    public DanmuAudioRequest(long room_id, String voice_type, String voice_uri, int voice_duration, String voice_md5) {
        this.room_id = room_id;
        this.voice_type = voice_type;
        this.voice_uri = voice_uri;
        this.voice_duration = voice_duration;
        this.voice_md5 = voice_md5;
    }

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public String getVoice_type() {
        return voice_type;
    }

    public void setVoice_type(String voice_type) {
        this.voice_type = voice_type;
    }

    public String getVoice_uri() {
        return voice_uri;
    }

    public void setVoice_uri(String voice_uri) {
        this.voice_uri = voice_uri;
    }

    public int getVoice_duration() {
        return voice_duration;
    }

    public void setVoice_duration(int voice_duration) {
        this.voice_duration = voice_duration;
    }

    public String getVoice_md5() {
        return voice_md5;
    }

    public void setVoice_md5(String voice_md5) {
        this.voice_md5 = voice_md5;
    }
}
