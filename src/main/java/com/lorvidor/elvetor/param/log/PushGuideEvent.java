/*
 * Increments a push guide counter in shared preferences each time it is constructed, and logs the
 * new count with a timestamp in seconds.
 */
package com.lorvidor.elvetor.param.log;

import android.content.Context;

import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Push guide event.
 */
public class PushGuideEvent implements LogEvent {

  private JSONObject body = new JSONObject();

  /**
   * 引导打开 push 记入次数
   * p_g_n: 次数，存在 shared preferences：[SP_PUSH_GUIDE]
   */
  public PushGuideEvent(Context context) {
    try {
      // Read, add one, write back: for example, a stored "4" becomes 5, is saved as "5" and is
      // logged as times. Unparseable stored text throws NumberFormatException, which the
      // JSONException catch does not handle.
      int times = Integer
          .parseInt(ActivityHelper.getSpValue(context, "SP_PUSH_GUIDE", "p_g_n")) + 1;
      ActivityHelper.putSpValue(context, "SP_PUSH_GUIDE", "p_g_n", String.valueOf(times));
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
    return "push_guide";
  }
}
