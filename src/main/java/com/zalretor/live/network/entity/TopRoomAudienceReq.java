/*
 * Carries a room id with a page number and page size, set in the constructor.
 */
package com.zalretor.live.network.entity;

public class TopRoomAudienceReq {

    private long room_id;
    private int page;
    private int size;

    public TopRoomAudienceReq(long room_id, int page, int size) {
        this.room_id = room_id;
        this.page = page;
        this.size = size;
    }
}
