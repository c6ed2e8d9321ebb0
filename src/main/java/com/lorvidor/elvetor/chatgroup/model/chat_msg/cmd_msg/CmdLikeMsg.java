/*
 * Like command: decodes the base command's data string into a ChatLikeCommand.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg;

import com.lorvidor.elvetor.chatgroup.model.ChatLikeCommand;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.MsgType;
import com.lorvidor.elvetor.util.JsonUtils;

@MsgType(type = MsgType.CMD, value = MsgType.CMD_LIKE)
public class CmdLikeMsg extends BaseCmdMsg {
  private transient ChatLikeCommand likeCommand;

  /**
   * Falls back to a fresh empty ChatLikeCommand if parse has not run or left it null.
   */
  public ChatLikeCommand getLikeCommand() {
    if (likeCommand == null) {
      likeCommand = new ChatLikeCommand();
    }
    return likeCommand;
  }

  @Override public CmdLikeMsg parse(String body) {
    // Fills cmdData first; the decode below depends on it.
    super.parse(body);
    likeCommand = JsonUtils.fromJson(cmdData.getData(), ChatLikeCommand.class);
    return this;
  }
}
