/*
 * Log event for the push guide outcome: it increments the p_g_r_n counter in the SP_PUSH_GUIDE
 * store and reports the new count with the current notification state instead of a time.
 */
package com.zalretor.android.lib.core.log.event;

import android.content.Context;

import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.zalretor.android.lib.util.AndroidUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PushGuideResult implements ILogEvent {

  private JSONObject body;

  public PushGuideResult(Context context) {
    body = new JSONObject();
    try {
      int n = Integer.parseInt(ActivityHelper.getSpValue(context, "SP_PUSH_GUIDE", "p_g_r_n"));
      n++;
      ActivityHelper.putSpValue(context, "SP_PUSH_GUIDE", "p_g_r_n", String.valueOf(n));
      body.put("times", n);
      // source holds the string form of the state returned by AndroidUtil.getNotificationState.
      body.put("source", AndroidUtil.getNotificationState(context).toString());
    } catch (JSONException ignored) {
    }
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }

  @Override
  public String getEventType() {
    return "push_guide_result";
  }
}
