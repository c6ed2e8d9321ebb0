/*
 * Builds a message_sent event with the chat source and style names and the recipient uid as
 * to_uid.
 */
package com.lorvidor.elvetor.param.log.chat;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSentEvent implements LogEvent{

  private JSONObject body;

  public MessageSentEvent(EMConstant.ChatSource source, EMConstant.ChatStyle style, long toUid) {
    body = new JSONObject();
    // Source and style are dereferenced first, so if either is null, a NullPointerException is
    // thrown before to_uid is written.
    try {
      body.put("source", source.toString());
      body.put("style", style.toString());
      body.put("to_uid", toUid);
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
    return "message_sent";
  }
}
