/*
 * Request that asks for PK info by room_id.
 */
package com.zalretor.live.network.entity.pk;

public class PkInfoRequest {

    private long room_id;

    public PkInfoRequest(long room_id) {
        this.room_id = room_id;
    }

    public long getRoom_id() {
        return room_id;
    }
}
