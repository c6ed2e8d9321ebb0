/*
 * Builds a message_fail event with the same two fields as a chat click: the source and style
 * names.
 */
package com.lorvidor.elvetor.param.log.chat;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageFail implements LogEvent {

  private JSONObject body;

  public MessageFail(EMConstant.ChatSource source, EMConstant.ChatStyle style) {
    body = new JSONObject();
    // A null source or style throws NullPointerException out of the constructor rather than being
    // logged.
    try {
      body.put("source", source.toString());
      body.put("style", style.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }

  @Override
  public String getEventType() {
    return "message_fail";
  }
}
