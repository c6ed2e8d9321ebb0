/*
 * Contract for one kind of chat message: parse fills in a ChatMessage for display, and build turns
 * ChatContent plus a ChatObj into an outgoing ChatGroupMsg.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg;

import com.lorvidor.elvetor.chatgroup.model.ChatMessage;

public interface ChatMsgComponent {
    void parse(ChatMessage msg, boolean isMine, String content);

    ChatGroupMsg build(ChatContent msg, ChatObj obj);
}
