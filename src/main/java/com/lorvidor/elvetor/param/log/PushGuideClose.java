/*
 * Counts closings of the push guide per close source in shared preferences, then logs the updated
 * count with the source and a timestamp in seconds.
 */
package com.lorvidor.elvetor.param.log;

import android.content.Context;

import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Push guide close. 关闭 push 引导的次数按关闭来源分别记在
 * shared preferences [SP_PUSH_GUIDE] 的 p_g_c_b_n / p_g_c_c_n 中
 */
@Deprecated
public class PushGuideClose implements LogEvent {

  private JSONObject body = new JSONObject();

  public PushGuideClose(Context context, EMConstant.PushGuideCloseSource source) {
    try {
      // Back closes use one counter key and every other source shares the second key, so only two
      // separate counts exist.
      String ifName = source == EMConstant.PushGuideCloseSource.Back ? "p_g_c_b_n" : "p_g_c_c_n";
      // Constructing the event reads the stored count, adds one and writes it back, so creating it
      // twice counts twice. Text that does not parse as an int throws NumberFormatException, which
      // escapes this constructor.
      int times = Integer
          .parseInt(ActivityHelper.getSpValue(context, "SP_PUSH_GUIDE", ifName)) + 1;
      ActivityHelper
          .putSpValue(context, "SP_PUSH_GUIDE", ifName, String.valueOf(times));
      body.put("times", times);
      body.put("source", source.toString());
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
    return "push_guide_close";
  }
}
