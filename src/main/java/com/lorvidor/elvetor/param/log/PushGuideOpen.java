/*
 * Counts push guide openings in its own shared-preferences key and logs the new count with a
 * timestamp in seconds.
 */
package com.lorvidor.elvetor.param.log;

import android.content.Context;

import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Push guide open.
 * <p>
 *
 * 引导打开 push 记入次数
 */
@Deprecated
public class PushGuideOpen implements LogEvent {

  private JSONObject body = new JSONObject();


  public PushGuideOpen(Context context) {
    try {
      // This counter is separate from the push_guide count, so the two tallies grow independently.
      // A stored value that is not an int throws NumberFormatException out of the constructor.
      int times = Integer
          .parseInt(ActivityHelper.getSpValue(context, "SP_PUSH_GUIDE", "p_g_o_n")) + 1;
      ActivityHelper.putSpValue(context, "SP_PUSH_GUIDE", "p_g_o_n", String.valueOf(times));
      body.put("times", times);
      body.put("time", System.currentTimeMillis() / 1000);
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
    return "push_guide_open";
  }
}
