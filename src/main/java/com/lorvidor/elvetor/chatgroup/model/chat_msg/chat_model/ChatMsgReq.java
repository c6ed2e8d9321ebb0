/*
 * Request body for sending a chat message: conversation kind, target user id, an integer content
 * type and a ChatContent body. Each setter returns this, so a request can be built in one chained
 * expression.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatContent;

import java.io.Serializable;

public class ChatMsgReq implements Serializable {
  private String conversation_type;//单聊 群聊
  private String t_uid;
  /**
   * Plain int, so it reads 0 until it is set.
   */
  private int content_type;
  private ChatContent content;


  public String getConversation_type() {
    return conversation_type;
  }

  public ChatMsgReq setConversation_type(String conversation_type) {
    this.conversation_type = conversation_type;
    return this;
  }

  public String getT_uid() {
    return t_uid;
  }

  public ChatMsgReq setT_uid(String t_uid) {
    this.t_uid = t_uid;
    return this;
  }

  public int getContent_type() {
    return content_type;
  }

  public ChatMsgReq setContent_type(int content_type) {
    this.content_type = content_type;
    return this;
  }

  public ChatContent getContent() {
    return content;
  }

  public ChatMsgReq setContent(ChatContent content) {
    this.content = content;
    return this;
  }
}
