/*
 * Request body naming a room and optionally a show, both as strings rather than the longs used
 * elsewhere.
 */
package com.zalretor.voice_live.network.entity;

public class RoomLeaveRequest {
    private String room_id;
    private String show_id;

    /**
     * The one-argument form leaves show_id null.
     */
    public RoomLeaveRequest(String roomId) {
        this.room_id = roomId;
    }

    public RoomLeaveRequest(String room_id, String show_id) {
        this.room_id = room_id;
        this.show_id = show_id;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getShow_id() {
        return show_id;
    }

    public void setShow_id(String show_id) {
        this.show_id = show_id;
    }
}
