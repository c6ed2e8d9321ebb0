/*
 * Names the show to close by its id, set at construction.
 */
package com.zalretor.live.network.entity.stream;

/**
 * 关闭直播间
 */
public class StopRoomRequest {

    private long show_id;

    public StopRoomRequest(long show_id) {
        this.show_id = show_id;
    }
}
