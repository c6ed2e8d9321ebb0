/*
 * Base for command messages: parse reads the body as a ChatGroupMsg, then again into a CMDModel
 * whose data string each subclass decodes.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.CMDModel;

public class BaseCmdMsg extends ChatGroupMsg {
  /**
   * Transient, so it is skipped when the message itself is serialized.
   */
  protected transient CMDModel cmdData;
  public CMDModel getCmdData() {
    if (cmdData == null) {
      cmdData = new CMDModel();
    }
    return cmdData;
  }

  public String getCmdType() {
    return getCmdData().getOperation();
  }

  @Override public BaseCmdMsg parse(String body) {
    super.parse(body);
    cmdData = gson.fromJson(body, CMDModel.class);
    return this;
  }
}
