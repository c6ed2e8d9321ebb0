/*
 * Request body for author info, serialized by Gson under snake_case keys; group_id stays null
 * unless the chainable setter is called.
 */
package com.lorvidor.elvetor.network.AuthorInfo;

import com.google.gson.annotations.SerializedName;

public class AuthorInfoReq {

    @SerializedName("user_id")
    private long userId;
    @SerializedName("last_follower_uid")
    private long last_follower_uid;
    @SerializedName("group_id")
    private String group_id;

    /**
     * Returns this so the call can follow a constructor directly.
     */
    public AuthorInfoReq setGroup_id(String group_id) {
        this.group_id = group_id;
        return this;
    }

    public AuthorInfoReq(long userId) {
        this.userId = userId;
        // Matches the two-argument constructor called with 0.
        this.last_follower_uid = 0;
    }

    public AuthorInfoReq(long userId, long last_follower_uid) {
        this.userId = userId;
        this.last_follower_uid = last_follower_uid;
    }

    public AuthorInfoReq() {
    }
}
