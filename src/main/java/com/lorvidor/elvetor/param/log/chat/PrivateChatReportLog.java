/*
 * Builds a user_report_submit event with the chat source, style and recipient uid.
 */
package com.lorvidor.elvetor.param.log.chat;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log of private chat report event
 */

public class PrivateChatReportLog implements LogEvent {

  protected JSONObject body;

  public PrivateChatReportLog(EMConstant.ChatSource source, EMConstant.ChatStyle style,
      long toUid) {
    body = new JSONObject();
    try {
      // The enum values are stored as objects, not as their toString names as in the other chat
      // events; put with a null value removes the key, so a null source or style leaves that key
      // out instead of throwing.
      body.put("source", source);
      body.put("style", style);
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
    return "user_report_submit";
  }
}
