/*
 * Carries a room id and an optional show id, both as Strings, unlike the long ids in other classes
 * of this package. Callers holding longs must convert them to text first.
 */
package com.zalretor.live.network.entity;

public class RoomLeaveRequest {

    private String room_id;
    private String show_id;

    /**
     * Leaves show_id null; only the two-argument constructor sets it.
     */
    public RoomLeaveRequest(String room_id) {
        this.room_id = room_id;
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
