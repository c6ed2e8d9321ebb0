/*
 * Holds a room id, an int room state, a live duration and an optional Gift object, each with a
 * getter and setter. Only setOuter_gift returns this for chaining; the other setters return
 * nothing.
 */
package com.zalretor.live.network.entity;

import com.zalretor.gift.network.entity.Gift;

public class RoomLeaveResponse {

    private long room_id;


    private int room_state;
    private long live_duration;
    /**
     * Null unless set or deserialized, so callers must check it before use.
     */
    private Gift outer_gift;

    public Gift getOuter_gift() {
        return outer_gift;
    }

    public RoomLeaveResponse setOuter_gift(Gift outer_gift) {
        this.outer_gift = outer_gift;
        return this;
    }

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public int getRoom_state() {
        return room_state;
    }

    public void setRoom_state(int room_state) {
        this.room_state = room_state;
    }

    public long getLive_duration() {
        return live_duration;
    }

    public void setLive_duration(long live_duration) {
        this.live_duration = live_duration;
    }

}
