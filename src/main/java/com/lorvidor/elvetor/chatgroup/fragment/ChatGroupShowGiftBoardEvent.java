/*
 * Carries the chat message a gift relates to, plus two optional int fields, session_id and
 * send_source. Left unset they stay 0, so a reader cannot tell an unset field from an explicit 0;
 * every setter returns this for chaining after construction.
 */
package com.lorvidor.elvetor.chatgroup.fragment;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;

public class ChatGroupShowGiftBoardEvent {

    private ChatGroupMsg msg;//发送礼物的消息

    private int session_id;//可以不填

    private int send_source;//礼物发送来源 可以不填


    public ChatGroupShowGiftBoardEvent(ChatGroupMsg msg) {
        this.msg = msg;
    }

    public ChatGroupMsg getMsg() {
        return msg;
    }

    public ChatGroupShowGiftBoardEvent setMsg(ChatGroupMsg msg) {
        this.msg = msg;
        return this;
    }

    public int getSession_id() {
        return session_id;
    }

    public ChatGroupShowGiftBoardEvent setSession_id(int session_id) {
        this.session_id = session_id;
        return this;
    }

    public int getSend_source() {
        return send_source;
    }

    public ChatGroupShowGiftBoardEvent setSend_source(int send_source) {
        this.send_source = send_source;
        return this;
    }
}
