/*
 * Gson request body with a user id, a length and a time string; addTime is serialized under the
 * key start_time, not under its field name.
 */
package com.lorvidor.elvetor.network.AuthorInfo;

import com.google.gson.annotations.SerializedName;

public class AuthorProfileTimeLineReq {

    @SerializedName("user_id")
    private long userId;
    @SerializedName("length")
    private int length;
    @SerializedName("start_time")
    private String addTime;

    public AuthorProfileTimeLineReq(long userId, int length, String addTime) {
        this.userId = userId;
        this.length = length;
        this.addTime = addTime;
    }

    public AuthorProfileTimeLineReq() {
    }
}
