/*
 * Welcome command: decodes the data string into a ChatWelcomeCommand once the base parse has run.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg;

import com.lorvidor.elvetor.chatgroup.model.ChatWelcomeCommand;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.MsgType;
import com.lorvidor.elvetor.util.JsonUtils;

@MsgType(type = MsgType.CMD, value = MsgType.CMD_WELCOME)
public class CmdWelcomeMsg extends BaseCmdMsg {
  private transient ChatWelcomeCommand welcomeCommand;

  /**
   * Returns an empty ChatWelcomeCommand rather than null when nothing was decoded.
   */
  public ChatWelcomeCommand getWelcomeCommand() {
    if (welcomeCommand == null) {
      welcomeCommand = new ChatWelcomeCommand();
    }
    return welcomeCommand;
  }

  @Override public CmdWelcomeMsg parse(String body) {
    // Fills cmdData for the line below.
    super.parse(body);
    welcomeCommand = JsonUtils.fromJson(cmdData.getData(), ChatWelcomeCommand.class);
    return this;
  }
}
