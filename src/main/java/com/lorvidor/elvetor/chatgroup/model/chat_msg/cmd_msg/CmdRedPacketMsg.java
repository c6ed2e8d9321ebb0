/*
 * Red envelope display command: decodes the data string into a RedPacketBanner.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg;

import com.lorvidor.elvetor.chatgroup.model.RedPacketBanner;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.MsgType;
import com.lorvidor.elvetor.util.JsonUtils;

@MsgType(type = MsgType.CMD, value = MsgType.CMD_RED_PACKET)
public class CmdRedPacketMsg extends BaseCmdMsg {
  private transient RedPacketBanner redPacketBanner;

  /**
   * Lazily creates an empty RedPacketBanner, so callers get an object before parse or when the
   * decode gave null.
   */
  public RedPacketBanner getRedPacketBanner() {
    if (redPacketBanner == null) {
      redPacketBanner = new RedPacketBanner();
    }
    return redPacketBanner;
  }

  @Override public CmdRedPacketMsg parse(String body) {
    // Must precede the decode, since it populates cmdData.
    super.parse(body);
    redPacketBanner = JsonUtils.fromJson(cmdData.getData(), RedPacketBanner.class);
    return this;
  }
}
