/*
 * Result of a chat send: an error code and message, the resulting ChatGroupMsg, a greeting flag
 * and a room id. Setters return this for chaining, and toString prints every field.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;

public class ChatMsgResult {
  /**
   * Primitive, so it reads 0 when never set.
   */
  private int error_code;
  private String error_msg;
  private ChatGroupMsg msg;
  private int is_greet;//1 打招呼
  private String roomId;

  public int getIs_greet() {
    return is_greet;
  }

  public ChatMsgResult setIs_greet(int is_greet) {
    this.is_greet = is_greet;
    return this;
  }

  public String getRoomId() {
    return roomId;
  }

  public ChatMsgResult setRoomId(String roomId) {
    this.roomId = roomId;
    return this;
  }

  public int getError_code() {
    return error_code;
  }

  public ChatMsgResult setError_code(int error_code) {
    this.error_code = error_code;
    return this;
  }

  public String getError_msg() {
    return error_msg;
  }

  public ChatMsgResult setError_msg(String error_msg) {
    this.error_msg = error_msg;
    return this;
  }

  public ChatGroupMsg getMsg() {
    return msg;
  }

  public ChatMsgResult setMsg(ChatGroupMsg msg) {
    this.msg = msg;
    return this;
  }

  /**
   * Wraps the two strings in single quotes and prints msg through its own toString, so an unset
   * msg or string shows as null.
   */
  @Override public String toString() {
    return "ChatMsgResult{"
        + "error_code="
        + error_code
        + ", error_msg='"
        + error_msg
        + '\''
        + ", msg="
        + msg
        + ", is_greet="
        + is_greet
        + ", roomId='"
        + roomId
        + '\''
        + '}';
  }
}
