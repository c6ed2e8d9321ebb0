/*
 * Chat message model for main type 1, sub type 6 whose payload is a GiftInfo. The payload is
 * decoded from the message JSON after the base parse, and it is mirrored into the parent's extra
 * slot by the setter and by updateExtra.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.msg;

import com.lorvidor.elvetor.chatgroup.model.GiftInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatContent;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatObj;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;

@ChatMsgType(mainType = 1, subType = 6)
public class GiftMsg extends ChatGroupMsg {

  /**
   * Transient, so Gson skips it when serializing. Its data reaches the parent only through
   * setExtra.
   */
  private transient GiftInfo giftInfo;

  public GiftInfo getGiftInfo() {
    return giftInfo;
  }

  public GiftMsg setGiftInfo(GiftInfo giftInfo) {
    this.giftInfo = giftInfo;
    setExtra(giftInfo);
    return this;
  }

  @Override
  public GiftMsg parse(String msgJson) {
    super.parse(msgJson);
    // Uses the same JSON string as super.parse, so GiftInfo fields are read from the message's top
    // level.
    giftInfo = gson.fromJson(msgJson, GiftInfo.class);
    return this;
  }

  @Override
  public GiftMsg build(ChatContent preContent, ChatObj object) {
    super.build(this, preContent, object);
    return this;
  }

  @Override
  public void updateExtra() {
    super.updateExtra();
    setExtra(giftInfo);

  }

  @Override
  public int getLogMessageType() {
    // Log type code for this message kind.
    return 6;
  }
}
