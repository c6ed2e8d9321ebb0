package com.zalretor.android.lib.pip.req.login.phone;

import com.google.gson.annotations.SerializedName;

/**
 * Signs in with a phone number and the code texted to it.
 */
public class PhoneLoginReq {
    @SerializedName("udid")
    private String udid;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("code")
    private String code;

    public PhoneLoginReq(String udid, String mobile, String code) {
        this.udid = udid;
        this.mobile = mobile;
        this.code = code;
    }
}
