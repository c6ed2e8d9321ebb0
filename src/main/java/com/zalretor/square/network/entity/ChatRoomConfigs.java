/*
 * Wraps a single list of chat room entries. The list is stored and returned by reference, with no
 * copy and no null check.
 */
package com.zalretor.square.network.entity;

import java.util.List;

public class ChatRoomConfigs {

    private List<ChatRoomItem> chatroom_new_hall;

    public List<ChatRoomItem> getChatroom_new_hall() {
        return chatroom_new_hall;
    }

    public ChatRoomConfigs setChatroom_new_hall(List<ChatRoomItem> chatroom_new_hall) {
        this.chatroom_new_hall = chatroom_new_hall;
        return this;
    }


}
