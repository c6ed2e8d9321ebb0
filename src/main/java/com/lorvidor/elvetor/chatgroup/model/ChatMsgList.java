/*
 * Holds one page of chat messages with int flags is_banned and has_more, an unread_cnt and the raw
 * msg_list; parseMsg gives callers a null-free copy of that list.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatMsgList implements Serializable {
    private int is_banned;
    private int has_more;
    private int unread_cnt;

    public int getIs_banned() {
        return is_banned;
    }

    public ChatMsgList setIs_banned(int is_banned) {
        this.is_banned = is_banned;
        return this;
    }

    public int getUnread_cnt() {
        return unread_cnt;
    }

    public ChatMsgList setUnread_cnt(int unread_cnt) {
        this.unread_cnt = unread_cnt;
        return this;
    }

    private List<ChatGroupMsg> msg_list;

    public List<ChatGroupMsg> getMsg_list() {
        return msg_list;
    }

    public ChatMsgList setMsg_list(List<ChatGroupMsg> msg_list) {
        this.msg_list = msg_list;
        return this;
    }

    public int getHas_more() {
        return has_more;
    }

    public ChatMsgList setHas_more(int has_more) {
        this.has_more = has_more;
        return this;
    }

    /**
     * Builds a new list, so it never returns null and edits to it leave msg_list untouched; null
     * entries are dropped, e.g. [a, null, b] gives [a, b], and a null msg_list gives an empty
     * list.
     */
    public List<ChatGroupMsg> parseMsg() {
        List<ChatGroupMsg> messages = new ArrayList<>();
        if (msg_list != null) {
            for (ChatGroupMsg msg : msg_list) {
                if (msg == null) {
                    continue;
                }
                messages.add(msg);
            }
        }

        return messages;
    }
}
