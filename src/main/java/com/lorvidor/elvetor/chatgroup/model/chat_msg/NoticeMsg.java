/*
 * Notice message tagged main type 1, sub type 5. parse picks the send or receive notice layout and
 * keeps the raw content in textExtra. build sends content type 1 with extra msg_type 5.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatMessage;

@ChatMsgType(mainType = 1, subType = 5)
public class NoticeMsg extends ChatGroupMsg {

    @Override
    public void parse(ChatMessage msg, boolean isMine, String content) {
        super.parse(msg, isMine, content);
        if (isMine) {
            msg.layoutType = R.layout.item_send_notice;
        } else {
            msg.layoutType = R.layout.item_recieve_notice;
        }
        // Stored as the raw string, unlike the image and red packet payloads, which are decoded
        // from JSON.
        msg.textExtra = content;
    }

    @Override
    public NoticeMsg build(ChatContent msg, ChatObj obj) {
        super.build(msg, obj);
        this.setContent_type(1);
        getContent().getExtra().put("msg_type", 5);
        return this;
    }
}
