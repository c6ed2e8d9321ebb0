/*
 * Request for one page of a room's list; the constructor takes the room id, the page index and
 * then the page size, and no getters or setters exist.
 */
package com.zalretor.live.network.entity;

public class AudienceListReq {

    private long room_id;

    private int page_index;

    private int page_size;

    public AudienceListReq(long room_id, int page_index, int page_size) {
        this.room_id = room_id;
        this.page_index = page_index;
        this.page_size = page_size;
    }
}
