/*
 * Dislike command: after the base parse, decodes the command's data string into DisLikeData.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg;

import com.lorvidor.elvetor.chatgroup.model.DisLikeData;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.MsgType;
import com.lorvidor.elvetor.util.JsonUtils;

@MsgType(type = MsgType.CMD, value = MsgType.CMD_DISLIKE)
public class CmdDisLikeMsg extends BaseCmdMsg {
  private transient DisLikeData disLikeData;

  /**
   * Never null: an empty DisLikeData stands in until one is decoded.
   */
  public DisLikeData getDisLikeData() {
    if (disLikeData == null) {
      disLikeData = new DisLikeData();
    }
    return disLikeData;
  }

  @Override public BaseCmdMsg parse(String body) {
    // Must run first: it fills cmdData, which the next line reads.
    super.parse(body);
    disLikeData = JsonUtils.fromJson(cmdData.getData(), DisLikeData.class);
    return this;
  }
}
