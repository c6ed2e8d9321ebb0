/*
 * Chat message model for main type 1, sub type 2 whose payload is a MessageResourceInfo. The
 * resource info is decoded from the message JSON after the base parse and is mirrored into the
 * parent's extra slot by the setter and by updateExtra. build also replaces the preceding
 * content's body with a fixed string resource.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.msg;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatContent;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatObj;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.zalretor.android.lib.AppManger;

@ChatMsgType(mainType = 1, subType = 2)
public class ImageMsg extends ChatGroupMsg {

  /**
   * Transient, so Gson leaves it out of serialized output. setExtra is the only path by which it
   * reaches the parent.
   */
  private transient MessageResourceInfo messageResourceInfo;

  public MessageResourceInfo getMessageResourceInfo() {
    return messageResourceInfo;
  }

  public ImageMsg setMessageResourceInfo(MessageResourceInfo messageResourceInfo) {
    this.messageResourceInfo = messageResourceInfo;
    setExtra(messageResourceInfo);
    return this;
  }

  @Override
  public ImageMsg parse(String msgJson) {
    super.parse(msgJson);
    // Decodes the same JSON a second time, so resource fields are read from the message's top
    // level.
    messageResourceInfo = gson.fromJson(msgJson, MessageResourceInfo.class);
    return this;
  }

  @Override
  public ImageMsg build(ChatContent preContent, ChatObj object) {
    super.build(this, preContent, object);
    // The body is set on preContent after the base build has run with it.
    preContent.setBody(AppManger.getInstance().getApp().getString(R.string.gift_default_hint));
    return this;
  }

  @Override
  public void updateExtra() {
    super.updateExtra();
    setExtra(messageResourceInfo);
  }

  @Override
  public int getLogMessageType() {
    // Log type code for this message kind.
    return 3;
  }

}
