/*
 * Command tagged with the user_pk_start operation: decodes its data string into a
 * SingArenaUpdateCmd.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.MsgType;
import com.lorvidor.elvetor.util.JsonUtils;

@MsgType(type = MsgType.CMD, value = MsgType.CMD_SING_ARENA)
public class CmdSingArenaMsg extends BaseCmdMsg {
  private transient SingArenaUpdateCmd singArenaUpdateCmd;

  /**
   * The getter name differs from the field; it returns an empty SingArenaUpdateCmd until a decode
   * yields one.
   */
  public SingArenaUpdateCmd getSingArenaInfo() {
    if (singArenaUpdateCmd == null) {
      singArenaUpdateCmd = new SingArenaUpdateCmd();
    }
    return singArenaUpdateCmd;
  }

  @Override public CmdSingArenaMsg parse(String body) {
    // Fills cmdData before it is read below.
    super.parse(body);
    singArenaUpdateCmd = JsonUtils.fromJson(cmdData.getData(), SingArenaUpdateCmd.class);
    return this;
  }
}
