/*
 * Remove command: reads only the uid field out of the command's data JSON.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.MsgType;

import org.json.JSONObject;

@MsgType(type = MsgType.CMD, value = MsgType.CMD_REMOVE)
public class CmdRemoveMsg extends BaseCmdMsg {
  private transient String uid;

  public String getUid() {
    if (uid == null) {
      uid = "";
    }
    return uid;
  }

  @Override public CmdRemoveMsg parse(String body) {
    super.parse(body);
    try {
      JSONObject jsonObject = new JSONObject(cmdData.getData());
      // optString gives an empty string when the key is absent.
      uid = jsonObject.optString("uid");
    } catch (Exception e) {
      // Bad or null data only prints a stack trace; uid stays null and getUid reports it as empty.
      e.printStackTrace();
    }
    return this;
  }
}
