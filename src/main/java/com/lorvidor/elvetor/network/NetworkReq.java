/*
 * Base for requests that hold an optional udid and must turn themselves into a string-to-string
 * map.
 */
package com.lorvidor.elvetor.network;

import java.util.Map;

@Deprecated
public abstract class NetworkReq {
    private String mUdid;
    /**
     * Leaves mUdid null, so getUdid returns null for subclasses built this way.
     */
    protected NetworkReq() {}
    protected NetworkReq(String udid) {
        mUdid = udid;
    }

    protected String getUdid() {
        return mUdid;
    }

    public abstract Map<String, String> toMap();
}
