/*
 * Carries a user id and a last follower uid, written under the keys user_id and last_follower_uid
 * by Gson's SerializedName mapping.
 */
package com.zalretor.live.network.entity;

import com.google.gson.annotations.SerializedName;

public class ProfileRequest {

    @SerializedName("user_id")
    private long userId;

    @SerializedName("last_follower_uid")
    private long last_follower_uid;

    public ProfileRequest(long userId) {
        this.userId = userId;
        // When no last uid is passed it is 0, the same value the no-argument constructor leaves.
        this.last_follower_uid = 0l;
    }

    public ProfileRequest(long userId, long last_uid) {
        this.userId = userId;
        this.last_follower_uid = last_uid;
    }

    public ProfileRequest() {
    }
}
