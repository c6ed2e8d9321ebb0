package com.zalretor.android.lib.pip.req.login.phone;

import com.google.gson.annotations.SerializedName;

/**
 * Asks the server to text a verification code to a phone number.
 */
public class CodeReq {
    @SerializedName("udid")
    private String udid;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("channel")
    private String channel;

    public CodeReq(String udid, String mobile, String channel) {
        this.udid = udid;
        this.mobile = mobile;
        this.channel = channel;
    }
}
