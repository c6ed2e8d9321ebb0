/*
 * Logs a notification event whose source is the current notification state read from the given
 * context, as a string.
 */
package com.lorvidor.elvetor.param.log;

import android.content.Context;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.util.AndroidUtil;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class NotificationEvent implements LogEvent {

  private JSONObject body = new JSONObject();

  public NotificationEvent(Context context) {
    try {
      // The state is read once, at construction, so later permission changes are not reflected in
      // this body.
      body.put("source", AndroidUtil.getNotificationState(context).toString());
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
    return "notification";
  }
}
