/*
 * Identifies the room and show whose income is asked for, both set once by the constructor.
 */
package com.zalretor.live.network.entity.stream;

/**
 * 主播收益
 */
public class IncomeRequest {

    /**
     * 房间号
     */
    private long room_id;

    /**
     * 场次号
     */
    private long show_id;

    public IncomeRequest(long room_id, long show_id) {
        this.room_id = room_id;
        this.show_id = show_id;
    }
}
