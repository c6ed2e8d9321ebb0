/*
 * No setter exists, so rooms stays null unless filled reflectively, as Gson does.
 */
package com.zalretor.voice_live.network.entity;

import java.util.List;

/**
 * 房间列表回参
 */
public class RoomListResp {
    private List<RoomListItem> rooms;

    public List<RoomListItem> getRooms() {
        return rooms;
    }
}
