package com.lorvidor.elvetor.chatgroup.im;

import com.lorvidor.elvetor.chatgroup.model.ChatGroup;
import com.lorvidor.elvetor.util.EMConstant;

/**
 * The room an IM component joins: its id, the group's info and how the member came in.
 */
public class RoomData {

    public final String groupId;
    public final ChatGroup.GroupInfosBean chatGroup;
    public final EMConstant.GroupJoinSource source;

    public RoomData(String groupId, ChatGroup.GroupInfosBean chatGroup, EMConstant.GroupJoinSource source) {
        this.groupId = groupId;
        this.chatGroup = chatGroup;
        this.source = source;
    }
}
