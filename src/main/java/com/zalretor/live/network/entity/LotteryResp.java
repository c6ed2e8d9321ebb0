/*
 * Exposes a type string and a room id through getters only, with no setters.
 */
package com.zalretor.live.network.entity;

public class LotteryResp {
    private String type;
    private long room_id;

    public String getType() {
        return type;
    }

    public long getRoom_id() {
        return room_id;
    }
}
