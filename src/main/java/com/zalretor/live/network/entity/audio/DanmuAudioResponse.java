/*
 * Exposes a room id and a replaceable Audio value; room_id has no setter or constructor, so it
 * stays 0 unless set reflectively.
 */
package com.zalretor.live.network.entity.audio;

public class DanmuAudioResponse {
    private long room_id;
    private Audio voice;

    public long getRoom_id() {
        return room_id;
    }

    public Audio getVoice() {
        return voice;
    }

    public void setVoice(Audio voice) {
        this.voice = voice;
    }
}
