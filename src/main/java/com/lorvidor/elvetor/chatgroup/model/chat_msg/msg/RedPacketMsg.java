/*
 * Chat message model for main type 1, sub type 1 whose payload is a RedPacketInfo. The info is
 * decoded from the message JSON right after the base parse and is mirrored into the parent's extra
 * slot by the setter and by updateExtra.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.msg;

import com.lorvidor.elvetor.chatgroup.model.RedPacketInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatContent;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatObj;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;

@ChatMsgType(mainType = 1, subType = 1)
public class RedPacketMsg extends ChatGroupMsg {

  /**
   * Transient, so Gson excludes it from serialization. Its data reaches the parent only via
   * setExtra.
   */
  private transient RedPacketInfo redPacketInfo;

  public RedPacketInfo getRedPacketInfo() {
    return redPacketInfo;
  }

  public RedPacketMsg setRedPacketInfo(RedPacketInfo redPacketInfo) {
    this.redPacketInfo = redPacketInfo;
    setExtra(redPacketInfo);
    return this;
  }

  @Override
  public RedPacketMsg parse(String msgJson) {
    super.parse(msgJson);
    // Parses the same JSON again, so RedPacketInfo fields are read from the top level of the
    // message.
    redPacketInfo = gson.fromJson(msgJson, RedPacketInfo.class);
    return this;
  }
  @Override
  public RedPacketMsg build(ChatContent preContent, ChatObj object) {
    super.build(this, preContent, object);
    return this;
  }

  @Override
  public void updateExtra() {
    super.updateExtra();
    // Re-applies the current info after the parent's update so the extra slot reflects it.
    setExtra(redPacketInfo);

  }

}
