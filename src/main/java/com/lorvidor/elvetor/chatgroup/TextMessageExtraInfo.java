/*
 * Holds one integer message subtype; Gson reads and writes it under the JSON key given by
 * MSG_TYPE.
 */
package com.lorvidor.elvetor.chatgroup;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TextMessageExtraInfo implements Serializable {

  /**
   * Shared as the serialized name so the annotation and any other lookups use one key.
   */
  public static final String MSG_TYPE = "msg_type";

  /**
   * 消息的子类型
   */
  @SerializedName(MSG_TYPE)
  private int msg_type;

  public int getMsg_type() {
    return msg_type;
  }

  public void setMsg_type(int msg_type) {
    this.msg_type = msg_type;
  }
}
