/*
 * Command tagged pk_line_up_count: decodes the data string into SingArenaWaitInfo.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg;

import com.lorvidor.elvetor.chatgroup.model.SingArenaWaitInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.MsgType;
import com.lorvidor.elvetor.util.JsonUtils;

@MsgType(type = MsgType.CMD, value = MsgType.CMD_SING_ARENA_WAIT)
public class CmdSingArenaWaitMsg extends BaseCmdMsg {
  private transient SingArenaWaitInfo waitInfo;

  /**
   * Gives an empty SingArenaWaitInfo when nothing was decoded, so callers need no null check.
   */
  public SingArenaWaitInfo getWaitInfo() {
    if (waitInfo == null) {
      waitInfo = new SingArenaWaitInfo();
    }
    return waitInfo;
  }

  @Override public CmdSingArenaWaitMsg parse(String body) {
    // Must run before the decode, which reads cmdData.
    super.parse(body);
    waitInfo = JsonUtils.fromJson(cmdData.getData(), SingArenaWaitInfo.class);
    return this;
  }
}
