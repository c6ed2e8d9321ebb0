/*
 * Builds a chat_click event holding the chat source and style as their toString names.
 */
package com.lorvidor.elvetor.param.log.chat;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatClickEvent implements LogEvent {

  private JSONObject body;

  public ChatClickEvent(EMConstant.ChatSource source, EMConstant.ChatStyle style) {
    body = new JSONObject();
    // Both arguments must be non-null: toString on null throws NullPointerException, which the
    // JSONException catch does not handle.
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
    return "chat_click";
  }
}
