/*
 * Carries a group id and that group's notice info. Both are set together by the constructor and
 * read back through getters, and no setters change them afterwards.
 */
package com.lorvidor.elvetor.eventbus;

import com.lorvidor.elvetor.chatgroup.model.ChatRoomNoticeInfo;

public class ChatGroupNoticeEvent {
    private ChatRoomNoticeInfo noticeInfo;
    private String groupId;

    public ChatRoomNoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    public String getGroupId() {
        return groupId;
    }

    public ChatGroupNoticeEvent(String groupId, ChatRoomNoticeInfo noticeInfo) {
        this.groupId = groupId;
        this.noticeInfo = noticeInfo;
    }
}
