/*
 * Plain text message, annotated with main type 1 and the default sub type 0. parse only chooses
 * the send or receive text layout after the parent's parsing. build sends content type 1 with
 * extra msg_type 0.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatMessage;

@ChatMsgType(mainType = 1)
public class TextMsg extends ChatGroupMsg {

    @Override
    public void parse(ChatMessage msg, boolean isMine, String content) {
        super.parse(msg, isMine, content);
        msg.layoutType = isMine
                ? R.layout.item_conversation_send_text
                : R.layout.item_conversation_receive_text;
    }

    @Override
    public TextMsg build(ChatContent msg, ChatObj obj) {
        super.build(msg, obj);
        this.setContent_type(1);
        getContent().getExtra().put("msg_type", 0);
        return this;
    }
}
