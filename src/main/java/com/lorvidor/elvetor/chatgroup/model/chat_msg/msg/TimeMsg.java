/*
 * Chat message of main type 6 with no fields of its own, so its parse and build add nothing to
 * ChatGroupMsg's.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.msg;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatContent;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatObj;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;

@ChatMsgType(mainType = 6)
public class TimeMsg extends ChatGroupMsg {

  @Override
  public TimeMsg parse(String msgJson) {
    super.parse(msgJson);
    return this;
  }

  @Override
  public TimeMsg build(ChatContent preContent, ChatObj object) {
    super.build(this, preContent, object);
    return this;
  }

}
