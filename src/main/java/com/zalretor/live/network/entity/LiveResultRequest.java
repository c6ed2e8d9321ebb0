/*
 * Pairs a room id with a show id; the constructor is the only shown way to set them.
 */
package com.zalretor.live.network.entity;

public class LiveResultRequest {

    private long room_id;
    private long show_id;

    public LiveResultRequest(long room_id, long show_id) {
        this.room_id = room_id;
        this.show_id = show_id;
    }


}
