/*
 * Welcome banner command: after the base parse sets cmdData, decodes its data string into a
 * ChatWelcomeBannerCommand.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg;

import com.lorvidor.elvetor.chatgroup.model.ChatWelcomeBannerCommand;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.MsgType;
import com.lorvidor.elvetor.util.JsonUtils;

@MsgType(type = MsgType.CMD, value = MsgType.CMD_WELCOME_BANNER)
public class CmdWelcomeBannerMsg extends BaseCmdMsg {
  private transient ChatWelcomeBannerCommand welcomeBannerCommand;

  /**
   * Never null: falls back to an empty ChatWelcomeBannerCommand before parse or when decoding gave
   * null.
   */
  public ChatWelcomeBannerCommand getWelcomeBannerCommand() {
    if (welcomeBannerCommand == null) {
      welcomeBannerCommand = new ChatWelcomeBannerCommand();
    }
    return welcomeBannerCommand;
  }

  @Override public CmdWelcomeBannerMsg parse(String body) {
    // Order matters; the decode on the next line reads cmdData.
    super.parse(body);
    welcomeBannerCommand = JsonUtils.fromJson(cmdData.getData(), ChatWelcomeBannerCommand.class);
    return this;
  }
}
