/*
 * Chat message model for main type 1, sub type 5 whose payload is a ChatRoomNoticeInfo. The notice
 * info is decoded from the message JSON after the base parse and is copied into the parent's extra
 * slot by the setter and by updateExtra, which keeps the two in step.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.msg;

import com.lorvidor.elvetor.chatgroup.model.ChatRoomNoticeInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatContent;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatObj;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;

@ChatMsgType(mainType = 1, subType = 5)
public class NoticeMsg extends ChatGroupMsg {

  /**
   * Transient, so Gson does not serialize it. The parent receives it through setExtra.
   */
  private transient ChatRoomNoticeInfo noticeInfo;

  public ChatRoomNoticeInfo getNoticeInfo() {
    return noticeInfo;
  }

  public NoticeMsg setNoticeInfo(ChatRoomNoticeInfo noticeInfo) {
    this.noticeInfo = noticeInfo;
    setExtra(noticeInfo);
    return this;
  }

  @Override
  public NoticeMsg parse(String msgJson) {
    super.parse(msgJson);
    // Re-reads the same JSON string, so notice fields are taken from the message's top level.
    noticeInfo = gson.fromJson(msgJson, ChatRoomNoticeInfo.class);
    return this;
  }

  @Override
  public NoticeMsg build(ChatContent preContent, ChatObj object) {
    super.build(this, preContent, object);
    return this;
  }

  @Override
  public void updateExtra() {
    super.updateExtra();
    setExtra(noticeInfo);
  }

  @Override
  public int getLogMessageType() {
    // Log type code for this message kind.
    return 5;
  }
}
