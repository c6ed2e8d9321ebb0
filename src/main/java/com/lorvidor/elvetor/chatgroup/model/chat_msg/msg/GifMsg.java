package com.lorvidor.elvetor.chatgroup.model.chat_msg.msg;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatContent;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatObj;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.zalretor.android.lib.AppManger;

/**
 * An animated emoji (GIF) message: text message type 1 with msg_type 3. The picture's address and
 * size travel in the extra, as for an image.
 */
@ChatMsgType(mainType = 1, subType = 3)
public class GifMsg extends ChatGroupMsg {

  /**
   * Transient, so Gson skips it; the resource data reaches the base only through setExtra.
   */
  private transient MessageResourceInfo messageImageInfo;

  public MessageResourceInfo getMessageImageInfo() {
    return messageImageInfo;
  }

  public GifMsg setMessageImageInfo(MessageResourceInfo messageImageInfo) {
    this.messageImageInfo = messageImageInfo;
    setExtra(messageImageInfo);
    return this;
  }

  @Override
  public GifMsg parse(String msgJson) {
    super.parse(msgJson);
    messageImageInfo = gson.fromJson(msgJson, MessageResourceInfo.class);
    return this;
  }

  @Override
  public GifMsg build(ChatContent preContent, ChatObj object) {
    super.build(this, preContent, object);
    preContent.setBody(AppManger.getInstance().getApp().getString(R.string.chat_gif_default_tips));
    return this;
  }

  @Override
  public void updateExtra() {
    super.updateExtra();
    setExtra(messageImageInfo);
  }

  @Override
  public int getLogMessageType() {
    // Logged with the images.
    return 3;
  }
}
