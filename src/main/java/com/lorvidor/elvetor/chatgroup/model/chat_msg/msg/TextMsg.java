/*
 * Plain chat message for main type 1 with no sub type and no extra payload; parsing and building
 * are left entirely to ChatGroupMsg.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.msg;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatContent;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatObj;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;

@ChatMsgType(mainType = 1)
public class TextMsg extends ChatGroupMsg {

  @Override
  public TextMsg parse(String msgJson) {
    super.parse(msgJson);
    return this;
  }

  @Override
  public TextMsg build(ChatContent preContent, ChatObj object) {
    super.build(this, preContent, object);
    return this;
  }

  @Override
  public int getLogMessageType() {
    // Log type code for this message kind.
    return 2;
  }
}
