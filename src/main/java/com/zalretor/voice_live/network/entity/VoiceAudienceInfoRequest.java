/*
 * Fixed user and room id pair; with no getters, only reflection, such as serialization, reads
 * them.
 */
package com.zalretor.voice_live.network.entity;

public class VoiceAudienceInfoRequest {
    private long user_id;
    private long room_id;

    public VoiceAudienceInfoRequest(long user_id, long room_id) {
        this.user_id = user_id;
        this.room_id = room_id;
    }
}
