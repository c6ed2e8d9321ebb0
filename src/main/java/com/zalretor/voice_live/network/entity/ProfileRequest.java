/*
 * Request body naming a user and a last follower uid; Gson writes userId under the key user_id.
 */
package com.zalretor.voice_live.network.entity;

import com.google.gson.annotations.SerializedName;

public class ProfileRequest {
    @SerializedName(value = "user_id")
    private long userId;

    @SerializedName(value = "last_follower_uid")
    private long last_follower_uid;

    public ProfileRequest(long user_id) {
        this.userId = user_id;
        // Without a last follower uid the field is 0.
        last_follower_uid = 0;
    }

    public ProfileRequest(long user_id, long last_follower_uid) {
        this.userId = user_id;
        this.last_follower_uid = last_follower_uid;
    }

    public ProfileRequest() {
    }
}
