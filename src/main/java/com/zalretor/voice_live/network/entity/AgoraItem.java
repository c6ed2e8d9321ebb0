/*
 * Holds the uid, channel name and token that getAgoraInfo in VoiceLiveAPI returns inside RealRsp.
 * Plain getters and setters follow the field names.
 */
package com.zalretor.voice_live.network.entity;

public class AgoraItem {

    /**
     * Stored as an int, unlike the long uids in the other entities here.
     */
    private int agora_uid;
    private String agora_channel_name;
    private String agora_token;

    public int getAgora_uid() {
        return agora_uid;
    }

    public void setAgora_uid(int agora_uid) {
        this.agora_uid = agora_uid;
    }

    public String getAgora_channel_name() {
        return agora_channel_name;
    }

    public void setAgora_channel_name(String agora_channel_name) {
        this.agora_channel_name = agora_channel_name;
    }

    public String getAgora_token() {
        return agora_token;
    }

    public void setAgora_token(String agora_token) {
        this.agora_token = agora_token;
    }
}
