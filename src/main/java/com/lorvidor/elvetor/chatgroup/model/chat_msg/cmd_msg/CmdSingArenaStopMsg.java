/*
 * Arena session stop command, decoded into the same SingArenaUpdateCmd type as start.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.MsgType;
import com.lorvidor.elvetor.util.JsonUtils;

@MsgType(type = MsgType.CMD, value = MsgType.CMD_SING_ARENA_STOP)
public class CmdSingArenaStopMsg extends BaseCmdMsg {
  private transient SingArenaUpdateCmd singArenaUpdateCmd;

  /**
   * Returns a new empty SingArenaUpdateCmd if none was decoded, never null.
   */
  public SingArenaUpdateCmd getSingArenaInfo() {
    if (singArenaUpdateCmd == null) {
      singArenaUpdateCmd = new SingArenaUpdateCmd();
    }
    return singArenaUpdateCmd;
  }

  @Override public CmdSingArenaStopMsg parse(String body) {
    // Populates cmdData, which the decode needs.
    super.parse(body);
    singArenaUpdateCmd = JsonUtils.fromJson(cmdData.getData(), SingArenaUpdateCmd.class);
    return this;
  }
}
