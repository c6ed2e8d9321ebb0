/*
 * Base for requests that carry a udid, which the protected constructor sets and the no-arg
 * constructor leaves null; each subclass builds its own string map in toMap.
 */
package com.zalretor.android.lib.pip.req;

import java.util.Map;

/**
 * Describe:所有网络请求必须带有的字段
 */
public abstract class NetworkReq {

    private String mUdid;

    protected String getUdid() {
        return mUdid;
    }

    protected NetworkReq(String mUdid) {
        this.mUdid = mUdid;
    }

    public NetworkReq() {
    }

    public abstract Map<String, String> toMap();
}
