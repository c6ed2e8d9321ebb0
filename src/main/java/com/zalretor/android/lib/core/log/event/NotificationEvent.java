/*
 * Log event typed notification whose body stores, under source, the notification state that
 * AndroidUtil reads from the given context.
 */
package com.zalretor.android.lib.core.log.event;

import android.content.Context;

import com.zalretor.android.lib.util.AndroidUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationEvent implements ILogEvent {

  private JSONObject body = new JSONObject();

  public NotificationEvent(Context context){
    try {
      // The state is read once at construction, so the event reflects that moment; a JSONException
      // is ignored.
      body.put("source", AndroidUtil.getNotificationState(context).toString());
    } catch (JSONException e) {
    }
  }

  @Override public JSONObject getEventBody() {
    return body;
  }

  @Override public String getEventType() {
    return "notification";
  }
}
