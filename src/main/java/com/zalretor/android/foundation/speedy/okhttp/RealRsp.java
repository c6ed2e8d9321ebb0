/*
 * Typed response envelope holding msg, code, time and an already-parsed data value.
 */
package com.zalretor.android.foundation.speedy.okhttp;

public class RealRsp<T> {

    public long time;
    public String msg;
    public String code;
    public T data;

    public RealRsp(String msg, String code, long time, T data){
        this.msg = msg;
        this.code = code;
        this.time = time;
        this.data = data;
    }

    @Override
    public String toString() {
        // data must be non-null here, since its toString is called directly.
        return "BaseRsp{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", time=" + time +
                ", data=" + data.toString() +
                '}';
    }
}
