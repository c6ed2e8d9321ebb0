/*
 * Paging body carrying length and start_id. Because startId is a boxed Long, a null value is
 * dropped under Gson's default settings.
 */
package com.zalretor.android.lib.pip.req.news;

import com.google.gson.annotations.SerializedName;

public class MyDiscussionReq {
    @SerializedName("length")
    private int  length;
    @SerializedName("start_id")
    private Long startId;

    public MyDiscussionReq(int length, Long startId) {
        this.length = length;
        this.startId = startId;
    }
}
