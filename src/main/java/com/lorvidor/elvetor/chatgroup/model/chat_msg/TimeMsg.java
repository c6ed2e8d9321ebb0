/*
 * Time message with main type 6. parse adds nothing to the parent's parsing, so no layout is
 * chosen here. build sends content type 6 with extra msg_type 0.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg;

import com.lorvidor.elvetor.chatgroup.model.ChatMessage;

@ChatMsgType(mainType = 6)
public class TimeMsg extends ChatGroupMsg {

    @Override
    public void parse(ChatMessage msg, boolean isMine, String content) {
        super.parse(msg, isMine, content);
    }

    @Override
    public TimeMsg build(ChatContent msg, ChatObj obj) {
        super.build(msg, obj);
        this.setContent_type(6);
        getContent().getExtra().put("msg_type", 0);
        return this;
    }
}
