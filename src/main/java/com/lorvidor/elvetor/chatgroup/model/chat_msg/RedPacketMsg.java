/*
 * Red packet message tagged main type 1, sub type 1. parse uses one layout for both directions,
 * ignoring isMine, and decodes the content JSON into a RedPacketInfo. build sends content type 1
 * with extra msg_type 1.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatMessage;
import com.lorvidor.elvetor.chatgroup.model.RedPacketInfo;

@ChatMsgType(mainType = 1, subType = 1)
public class RedPacketMsg extends ChatGroupMsg {

    @Override
    public void parse(ChatMessage msg, boolean isMine, String content) {
        super.parse(msg, isMine, content);
        msg.layoutType = R.layout.item_conversation_red_packet;
        // There is no try block here, so malformed JSON makes Gson throw out of parse, unlike
        // MusicMsg, which catches and falls back.
        msg.redPacketInfo = gson.fromJson(content, RedPacketInfo.class);
    }

    @Override
    public RedPacketMsg build(ChatContent msg, ChatObj obj) {
        super.build(msg, obj);
        this.setContent_type(1);
        getContent().getExtra().put("msg_type", 1);
        return this;
    }
}
