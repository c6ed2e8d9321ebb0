package com.lorvidor.elvetor.param.log;

import android.content.Context;

import com.lorvidor.elvetor.commonlib.ActivityHelper;
import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.util.AndroidUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Push guide result. 记入 push guide 结果的次数和通知权限状态
 *
 * 被废弃
 */
@Deprecated
public class PushGuideResult implements LogEvent {


  private JSONObject body = new JSONObject();

  /**
   * Instantiates a new Push guide result.
   *
   * @param context the context
   */
  public PushGuideResult(Context context) {
    // p_g_r_n must hold an int string; a NumberFormatException is not handled by the JSONException
    // catch.
    try {
      //记录次数 p_g_r_n: push guide result
      int times = Integer.parseInt(ActivityHelper
          .getSpValue(context, "SP_PUSH_GUIDE", "p_g_r_n")) + 1;
      // Saved before the body is filled, so the counter advances even if a later put fails; stored
      // "0" gives times 1.
      ActivityHelper
          .putSpValue(context, "SP_PUSH_GUIDE", "p_g_r_n", String.valueOf(times));
      body.put("times", times);
      //source: 当前的通知权限状态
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
    return "push_guide_result";
  }
}
