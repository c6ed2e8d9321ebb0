/*
 * Carries paging values (index, size, refresh flag and refresh index) plus a timestamp kept as a
 * String.
 */
package com.zalretor.live.network.entity;

public class RoomListReq {


    private int page_index;
    private int page_size;
    private String timestamp;
    private int is_refresh;
    private int refresh_index;

    public RoomListReq(int page_index, int page_size, String timestamp, int is_refresh, int refresh_index) {
        this.page_index = page_index;
        this.page_size = page_size;
        this.timestamp = timestamp;
        this.is_refresh = is_refresh;
        this.refresh_index = refresh_index;
    }

    /**
     * Leaves all four ints 0 and timestamp null.
     */
    public RoomListReq() {
    }
}
