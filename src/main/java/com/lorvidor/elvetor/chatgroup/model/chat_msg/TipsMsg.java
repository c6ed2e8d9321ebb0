/*
 * Tips message with main type 4, shown with a single tips layout in both directions. build sends
 * content type 4 with extra msg_type 0.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatMessage;

@ChatMsgType(mainType = 4)
public class TipsMsg extends ChatGroupMsg {

    @Override
    public void parse(ChatMessage msg, boolean isMine, String content) {
        super.parse(msg, isMine, content);
        // type and time are set after the parent parse, so time becomes the moment of local
        // parsing and replaces any value already on msg.
        msg.type = 4;
        msg.layoutType = R.layout.item_conversation_tips;
        msg.time = System.currentTimeMillis();
    }

    @Override
    public TipsMsg build(ChatContent msg, ChatObj obj) {
        super.build(msg, obj);
        this.setContent_type(4);
        getContent().getExtra().put("msg_type", 0);
        return this;
    }
}
