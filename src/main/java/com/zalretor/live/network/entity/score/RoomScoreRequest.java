/*
 * Names the show and room whose score is requested; both ids are fixed at construction and have no
 * getters.
 */
package com.zalretor.live.network.entity.score;

/**
 * 积分汇报
 */
public class RoomScoreRequest {

    /**
     * 场次号
     */
    private long show_id;

    /**
     * 房间号
     */
    private long room_id;

    public RoomScoreRequest(long show_id, long room_id) {
        this.show_id = show_id;
        this.room_id = room_id;
    }
}
