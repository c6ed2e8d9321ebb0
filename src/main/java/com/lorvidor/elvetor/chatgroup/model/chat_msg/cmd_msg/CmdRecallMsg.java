/*
 * Recall command: decodes the data string into ChatRecallData, which holds the message ids and the
 * target.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatRecallData;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.MsgType;
import com.lorvidor.elvetor.util.JsonUtils;

@MsgType(type = MsgType.CMD, value = MsgType.CMD_RECALL)
public class CmdRecallMsg extends BaseCmdMsg {
  private transient ChatRecallData chatRecallData;

  /**
   * Never null, but an empty ChatRecallData has a null id list, so check it before iterating.
   */
  public ChatRecallData getChatRecallData() {
    if (chatRecallData == null) {
      chatRecallData = new ChatRecallData();
    }
    return chatRecallData;
  }

  @Override public CmdRecallMsg parse(String body) {
    // Sets cmdData, which the next line reads.
    super.parse(body);
    chatRecallData = JsonUtils.fromJson(cmdData.getData(), ChatRecallData.class);
    return this;
  }
}
