/*
 * Bundles a room with its Agora channel details (uid, channel name, token) and its config, and
 * turns the room's anchor list into position-indexed AuthorItem entries.
 */
package com.zalretor.voice_live.network.entity;

import java.util.ArrayList;
import java.util.List;

public class VoiceRoomInfo {
    private RoomBean room;
    /**
     * An int, unlike the long ids used for rooms and shows.
     */
    private int    agora_uid;
    private String agora_channel_name;
    private String agora_token;
    private RoomConfig config;

    public RoomConfig getConfig() {
        return config;
    }

    public VoiceRoomInfo setConfig(RoomConfig config) {
        this.config = config;
        return this;
    }

    public int getAgora_uid() {
        return agora_uid;
    }

    public VoiceRoomInfo setAgora_uid(int agora_uid) {
        this.agora_uid = agora_uid;
        return this;
    }

    public String getAgora_channel_name() {
        return agora_channel_name;
    }

    public VoiceRoomInfo setAgora_channel_name(String agora_channel_name) {
        this.agora_channel_name = agora_channel_name;
        return this;
    }

    public String getAgora_token() {
        return agora_token;
    }

    public VoiceRoomInfo setAgora_token(String agora_token) {
        this.agora_token = agora_token;
        return this;
    }

    public RoomBean getRoom() {
        return room;
    }

    public void setRoom(RoomBean room) {
        this.room = room;
    }

    /**
     * Returns one element per anchor_list entry, keeping positions aligned: a null entry becomes a
     * null element rather than being dropped. A null roomInfo, room or anchor list gives an empty
     * list. Example: entries [A, null, B] give [item with index 0, null, item with index 2], each
     * item also carrying the room's room_id and show_id.
     */
    public static List<AuthorItem> buildAuthorItems(VoiceRoomInfo roomInfo) {
        List<AuthorItem> list = new ArrayList<>();
        if (roomInfo == null) {
            return list;
        }
        if (roomInfo.room == null || roomInfo.room.getAnchor_list() == null) return list;

        for (int i = 0; i < roomInfo.room.getAnchor_list().size(); i++) {
            AnchorBean bean = roomInfo.room.getAnchor_list().get(i);
            if (bean == null) {
                // Callers must expect null elements in the result.
                list.add(null);
            } else {
                AuthorItem item = new AuthorItem();
                item.setIndex(i);
                item.setRoomId(roomInfo.getRoom().getRoom_id());
                item.setShowId(roomInfo.getRoom().getShow_id());
                item.setAnchorBean(bean);
                list.add(item);
            }
        }
        return list;
    }
}
