/*
 * Log event for opening the push guide; each instance increments its own p_g_o_n counter in the
 * SP_PUSH_GUIDE store and reports it with a timestamp.
 */
package com.zalretor.android.lib.core.log.event;

import android.content.Context;

import com.lorvidor.elvetor.commonlib.ActivityHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class PushGuideOpen implements ILogEvent {

  private JSONObject body;

  public PushGuideOpen(Context context) {
    body = new JSONObject();
    try {
      int n = Integer.parseInt(
          ActivityHelper.getSpValue(context, "SP_PUSH_GUIDE", "p_g_o_n"));
      n++;
      ActivityHelper.putSpValue(context, "SP_PUSH_GUIDE", "p_g_o_n", String.valueOf(n));
      body.put("times", n);
      // The time is in whole seconds, and a JSONException leaves the body holding only the keys
      // already put.
      body.put("time", System.currentTimeMillis() / 1000);
    } catch (JSONException ignored) {
    }
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }

  @Override
  public String getEventType() {
    return "push_guide_open";
  }
}
