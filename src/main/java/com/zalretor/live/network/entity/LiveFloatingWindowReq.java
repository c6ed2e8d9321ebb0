/*
 * Request body that holds only a room id, fixed at construction.
 */
package com.zalretor.live.network.entity;

public class LiveFloatingWindowReq {

    private long room_id;

    public LiveFloatingWindowReq(long room_id) {
        this.room_id = room_id;
    }

}
