/*
 * Wraps a single room id set through the constructor.
 */
package com.zalretor.live.network.entity;

public class RoomInfoReq {

    private long room_id;


    public RoomInfoReq(long room_id) {
        this.room_id = room_id;
    }
}
