// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.chatmessage.messages;

import org.json.JSONObject;

/** A coupon card; carried as its JSON body. */
public class CouponMsg extends ChatMsg {
    public CouponMsg() {
        setMsgType(15);
    }

    /** The coupon's page, the "url" of its body. */
    public String getUrl() {
        try {
            return new JSONObject(getJsonContent()).optString("url");
        } catch (Exception e) {
            return "";
        }
    }
}
