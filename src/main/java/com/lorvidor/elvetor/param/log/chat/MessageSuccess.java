/*
 * Builds a message_success event in two shapes. Both write the source and style names, to_uid and
 * au_duration; the first constructor also writes vid, category_id and au_message_id, and the
 * second adds a from key for text style.
 */
package com.lorvidor.elvetor.param.log.chat;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSuccess implements LogEvent {

  private JSONObject body;

  public MessageSuccess(EMConstant.ChatSource source, EMConstant.ChatStyle style, long toUid,
      int auDuration, long vid, long categoryId,  long auMessageId) {
    body = new JSONObject();
    try {
      body.put("source", source.toString());
      body.put("style", style.toString());
      body.put("to_uid", toUid);
      body.put("au_duration", auDuration);
      body.put("vid", vid);
      body.put("category_id", categoryId);
      body.put("au_message_id",  auMessageId);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Leaves out vid, category_id and au_message_id entirely instead of writing zeros.
   */
  public MessageSuccess(EMConstant.ChatSource source, EMConstant.ChatStyle style, long toUid,
      int auDuration) {
    body = new JSONObject();
    try {
      body.put("source", source.toString());
      body.put("style", style.toString());
      // Only text style gets from set to normal; other styles, and the first constructor, write no
      // from key.
      if (style == EMConstant.ChatStyle.text) {
        body.put("from", "normal");
      }
      body.put("to_uid", toUid);
      body.put("au_duration", auDuration);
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
    return "message_success";
  }
}
