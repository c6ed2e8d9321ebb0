/*
 * Same paging shape as the discussion query: length and start_id, with a null startId dropped
 * under Gson defaults.
 */
package com.zalretor.android.lib.pip.req.news;

import com.google.gson.annotations.SerializedName;

public class MyProductionReq {
    @SerializedName("length") private int length;
    @SerializedName("start_id") private Long startId;

    public MyProductionReq(int length, Long startId) {
        this.length = length;
        this.startId = startId;
    }
}
