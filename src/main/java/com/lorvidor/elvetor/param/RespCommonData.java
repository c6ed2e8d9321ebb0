/*
 * Carries a common response header of code, message and time, bound by Gson key names.
 */
package com.lorvidor.elvetor.param;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class RespCommonData {
    @SerializedName("code")
    private String code;
    @SerializedName("msg")
    private String msg;

    /**
     * A boxed Long, so a missing time stays null instead of turning into 0; callers must check for
     * null before unboxing.
     */
    @SerializedName("time")
    private Long time;

    // region getter、setter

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
    
    // endregion
}
