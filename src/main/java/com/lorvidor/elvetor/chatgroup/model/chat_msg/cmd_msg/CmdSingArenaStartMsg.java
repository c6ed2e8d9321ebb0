/*
 * Arena session start command: decodes the data string the same way as the other arena commands,
 * into SingArenaUpdateCmd.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.MsgType;
import com.lorvidor.elvetor.util.JsonUtils;

@MsgType(type = MsgType.CMD, value = MsgType.CMD_SING_ARENA_START)
public class CmdSingArenaStartMsg extends BaseCmdMsg {
  private transient SingArenaUpdateCmd singArenaUpdateCmd;

  /**
   * Creates an empty SingArenaUpdateCmd on demand, so this never returns null.
   */
  public SingArenaUpdateCmd getSingArenaInfo() {
    if (singArenaUpdateCmd == null) {
      singArenaUpdateCmd = new SingArenaUpdateCmd();
    }
    return singArenaUpdateCmd;
  }

  @Override public CmdSingArenaStartMsg parse(String body) {
    // Has to come first because the next line reads cmdData.
    super.parse(body);
    singArenaUpdateCmd = JsonUtils.fromJson(cmdData.getData(), SingArenaUpdateCmd.class);
    return this;
  }
}
