/*
 * Money update command: decodes the data string into a ChatRefreshMoneyCommand after the base
 * parse has split out the operation and data.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg;

import com.lorvidor.elvetor.chatgroup.model.ChatRefreshMoneyCommand;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.MsgType;
import com.lorvidor.elvetor.util.JsonUtils;

@MsgType(type = MsgType.CMD, value = MsgType.CMD_UPDATE_MONEY)
public class CmdUpdateMoneyMsg extends BaseCmdMsg {
  private transient ChatRefreshMoneyCommand moneyCommand;

  /**
   * Lazily returns an empty ChatRefreshMoneyCommand when none was decoded.
   */
  public ChatRefreshMoneyCommand getMoneyCommand() {
    if (moneyCommand == null) {
      moneyCommand = new ChatRefreshMoneyCommand();
    }
    return moneyCommand;
  }

  @Override public CmdUpdateMoneyMsg parse(String body) {
    // Sets cmdData first, which the decode reads.
    super.parse(body);
    moneyCommand = JsonUtils.fromJson(cmdData.getData(), ChatRefreshMoneyCommand.class);
    return this;
  }
}
