package com.lorvidor.elvetor.param.req;

import com.google.gson.annotations.SerializedName;

/** The card of a chat's other side; sent back as it came when the chat ends (finish_connect). */
public class FeedGetUserInfoRsp {

    @SerializedName(value = "user_id")
    private long user_id;

    @SerializedName(value = "udid")
    private String udid;

    @SerializedName(value = "nick_name")
    private String nick_name;
}
