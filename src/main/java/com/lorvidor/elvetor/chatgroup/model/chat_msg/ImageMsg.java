/*
 * Image message tagged main type 1, sub type 2. parse picks the send or receive image layout and
 * decodes the content JSON into a MessageResourceInfo. build marks the outgoing content as type 1
 * with extra msg_type 2.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;
import com.lorvidor.elvetor.chatgroup.model.ChatMessage;
import com.zalretor.android.lib.AppManger;

@ChatMsgType(mainType = 1, subType = 2)
public class ImageMsg extends ChatGroupMsg {

    @Override
    public void parse(ChatMessage msg, boolean isMine, String content) {
        super.parse(msg, isMine, content);
        msg.layoutType = isMine
                ? R.layout.item_conversation_send_image
                : R.layout.item_conversation_receive_image;

        MessageResourceInfo messageResourceInfo = gson.fromJson(content,
                MessageResourceInfo.class);
        msg.messageImageInfo = messageResourceInfo;
    }

    @Override
    public ImageMsg build(ChatContent msg, ChatObj obj) {
        // The parent build runs first, so the content type and extra written below are set last
        // and take effect.
        super.build(msg, obj);

        this.setContent_type(1);
        // Overwrites the body with the app's image string resource, read through the application
        // object.
        msg.setBody(AppManger.getInstance().getApp().getString(R.string.image));
        getContent().getExtra().put("msg_type", 2);
        return this;
    }
}
