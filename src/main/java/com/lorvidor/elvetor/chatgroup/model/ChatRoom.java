/*
 * Bundles a chat group, its user list with a total count, and a per-instance session id, and
 * derives show and impr_id values from the group.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.lorvidor.elvetor.chatgroup.ChatUserBean;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;

import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class ChatRoom implements Serializable{

    private ChatGroup chatGroup;

    private String sessionId;

    private List<ChatGroupMsg> historyMessages;

    private List<ChatUserBean> chatUserList;
    private int totalUserCount;

    public ChatGroup getChatGroup() {
        return chatGroup;
    }

    public void setChatGroup(ChatGroup chatGroup) {
        this.chatGroup = chatGroup;
    }

    public List<ChatUserBean> getChatUserList() {
        return chatUserList;
    }

    public void setChatUserList(List<ChatUserBean> chatUserList) {
        this.chatUserList = chatUserList;
    }

    public int getTotalUserCount() {
        return totalUserCount;
    }

    public void setTotalUserCount(int totalUserCount) {
        this.totalUserCount = totalUserCount;
    }

    /**
     * True only when a group is set and its is_active equals 1; a null group gives false instead
     * of throwing.
     */
    public boolean isShow() {
        return chatGroup != null && chatGroup.getIs_active() == 1;
    }

    /**
     * Creates a random UUID on first call and returns that same value afterwards; as a field of a
     * Serializable object it survives serialization.
     */
    public String sessionId() {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    /**
     * Any exception along the chain, such as a null group or group_infos, is caught and turned
     * into an empty string.
     */
    public String imprId() {
        try {
            return this.getChatGroup().getGroup_infos().getImpr_id();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
