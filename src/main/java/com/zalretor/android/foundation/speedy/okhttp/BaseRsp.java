/*
 * Raw response envelope that Gson fills in the decrypt interceptors; data is kept as a String,
 * such as the encrypted payload that some of them later decrypt.
 */
package com.zalretor.android.foundation.speedy.okhttp;

public class BaseRsp {

    public long time;
    public String msg;
    public String code;
    public String data;


    @Override
    public String toString() {
        return "BaseRsp{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", time=" + time +
                ", data=" + data +
                '}';
    }
}
