package com.baidu.adsdk.sdkpackage.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of the task and reward answers: errno 0 is success, errmsg tells why not.
 */
public class BaseResp {
    @SerializedName("errno")
    private int errno;
    @SerializedName("errmsg")
    private String errmsg;

    public int getErrno() {
        return errno;
    }

    public String getErrmsg() {
        return errmsg;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{errno=" + errno + ", errmsg=" + errmsg + "}";
    }
}
