/*
 * Music message tagged main type 3, sub type 4. parse tries to decode the content into a Music
 * object and use the music layouts. On any exception it falls back to the voice layouts, and this
 * call leaves lyricId unset. build sends content type 3 with extra msg_type 4, so it shares main
 * type 3 with VoiceMsg and differs only in the sub type.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.Music;
import com.lorvidor.elvetor.chatgroup.model.ChatMessage;

@ChatMsgType(mainType = 3, subType = 4)
public class MusicMsg extends ChatGroupMsg {

    @Override
    public void parse(ChatMessage msg, boolean isMine, String content) {
        super.parse(msg, isMine, content);
        try {
            Music music = gson.fromJson(content, Music.class);
            msg.lyricId = music;
            // The layout is set only after decoding succeeds, so a decoding failure goes straight
            // to the fallback in the catch block.
            msg.layoutType = isMine
                    ? R.layout.item_conversation_send_music
                    : R.layout.item_conversation_receive_music;
        } catch (Exception e) {
            e.printStackTrace();
            // Unparseable music payload is shown as a plain voice message
            msg.layoutType = isMine
                    ? R.layout.item_conversation_send_voice
                    : R.layout.item_conversation_receive_voice;
        }
    }

    @Override
    public MusicMsg build(ChatContent msg, ChatObj obj) {
        super.build(msg, obj);
        this.setContent_type(3);
        getContent().getExtra().put("msg_type", 4);
        return this;
    }
}
