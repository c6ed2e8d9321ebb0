/*
 * Carries the parameters of a paged ranking query for one room and show, all set once by the
 * constructor.
 */
package com.zalretor.live.network.entity.score;

/**
 * 榜单
 */
public class RoomRankRequest {

    /**
     * 榜单类型
     */
    private String rank_type;

    /**
     * 房间号
     */
    private long room_id;

    /**
     * 场次号
     */
    private long show_id;

    private int page_index;

    private int page_size;

    /**
     * No getters exist, so these values cannot be read back through ordinary method calls.
     */
    public RoomRankRequest(String rank_type, long room_id, long show_id, int page_index, int page_size) {
        this.rank_type = rank_type;
        this.room_id = room_id;
        this.show_id = show_id;
        this.page_index = page_index;
        this.page_size = page_size;
    }
}
