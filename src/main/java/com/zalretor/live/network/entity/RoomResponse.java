package com.zalretor.live.network.entity;

/**
 * A live room as its details call returns it: the room card's fields plus its state and what a
 * share of it shows.
 */
public class RoomResponse extends CommonRoomBean {
    /** 1 while the room is live. */
    private int room_state;
    private String share_title;
    private String share_content;
    private String share_url;

    public int getRoom_state() {
        return room_state;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_url() {
        return share_url;
    }
}
