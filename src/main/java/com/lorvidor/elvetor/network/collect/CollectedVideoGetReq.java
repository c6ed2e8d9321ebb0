/*
 * Request body for one page of collected videos: length is the page size, and start_time marks
 * where the page begins.
 */
package com.lorvidor.elvetor.network.collect;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class CollectedVideoGetReq {
    @SerializedName("start_time")
    private Long startTime;

    @SerializedName("length")
    private long length;

    /**
     * First-page form: startTime stays null, so default Gson output omits start_time.
     */
    public CollectedVideoGetReq(long length) {
        this.length = length;
        this.startTime = null;
    }

    public CollectedVideoGetReq(long length, long startTime) {
        this.length = length;
        this.startTime = startTime;
    }

    public CollectedVideoGetReq(){}
}
