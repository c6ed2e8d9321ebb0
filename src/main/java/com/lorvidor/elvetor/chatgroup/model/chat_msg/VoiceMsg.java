/*
 * Voice message with main type 3 and the default sub type 0. parse picks the send or receive voice
 * layout, the same layouts MusicMsg falls back to. build sends content type 3 with extra msg_type
 * 0, which is what tells it apart from MusicMsg's 4.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.model.ChatMessage;

@ChatMsgType(mainType = 3)
public class VoiceMsg extends ChatGroupMsg {

    @Override
    public void parse(ChatMessage msg, boolean isMine, String content) {
        super.parse(msg, isMine, content);
        if (isMine) {
            msg.layoutType = R.layout.item_conversation_send_voice;
        } else {
            msg.layoutType = R.layout.item_conversation_receive_voice;
        }
    }

    @Override
    public VoiceMsg build(ChatContent msg, ChatObj obj) {
        super.build(msg, obj);
        this.setContent_type(3);
        getContent().getExtra().put("msg_type", 0);
        return this;
    }
}
