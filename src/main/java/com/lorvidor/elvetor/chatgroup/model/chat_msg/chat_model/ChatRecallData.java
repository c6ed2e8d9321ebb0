/*
 * Payload of a recall command: a list of message ids and a target, filled from the command's data
 * string by CmdRecallMsg.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model;

import java.io.Serializable;
import java.util.List;

public class ChatRecallData implements Serializable {
  private List<String> msg_id;
  private String to;

  public String getTo() {
    return to;
  }

  public ChatRecallData setTo(String to) {
    this.to = to;
    return this;
  }

  public List<String> getMsg_id() {
    return msg_id;
  }

  public ChatRecallData setMsg_id(List<String> msg_id) {
    this.msg_id = msg_id;
    return this;
  }
}
