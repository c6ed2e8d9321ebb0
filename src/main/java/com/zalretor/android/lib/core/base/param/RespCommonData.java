/*
 * Common response envelope with message, code and time, extended by list responses such as
 * CommentDataList.
 */
package com.zalretor.android.lib.core.base.param;

import com.google.gson.annotations.SerializedName;

public class RespCommonData {
    @SerializedName("msg")
    private String msg;
    /**
     * code is a string, so compare it as text.
     */
    @SerializedName("code")
    private String code;
    /**
     * Boxed Long, so it stays null when the key is absent.
     */
    @SerializedName("time")
    private Long time;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public Long getTime() {
        return time;
    }
}
