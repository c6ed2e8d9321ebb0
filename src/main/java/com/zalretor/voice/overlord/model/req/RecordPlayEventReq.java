/*
 * Gson request body that sends a single record id under the "record_id" key.
 */
package com.zalretor.voice.overlord.model.req;

import com.google.gson.annotations.SerializedName;

public class RecordPlayEventReq {

    @SerializedName("record_id")
    private long record_id;

    public RecordPlayEventReq(long record_id) {
        this.record_id = record_id;
    }
}
