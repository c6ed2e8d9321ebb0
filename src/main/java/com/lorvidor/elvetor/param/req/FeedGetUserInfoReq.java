/*
 * Request body pairing a user_id with a udid, both strings stored unchanged and sent under those
 * same keys.
 */
package com.lorvidor.elvetor.param.req;

import com.google.gson.annotations.SerializedName;

public class FeedGetUserInfoReq {

    @SerializedName(value = "user_id")
    private String user_id;

    @SerializedName(value = "udid")
    private String udid;

    public FeedGetUserInfoReq(String user_id, String udid) {
        this.user_id = user_id;
        this.udid = udid;
    }
}
