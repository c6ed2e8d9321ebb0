package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 被废弃
 *
 * 推送活动页面点击打点
 */
@Deprecated
public class PushActivityClick implements LogEvent {

  private JSONObject body = new JSONObject();

  /**
   * Instantiates a new Push activity click.
   *
   * @param webUrl the web url
   * @param pushId the push id
   * @param from   the from
   */
  public PushActivityClick(String webUrl, String pushId, EMConstant.PushFrom from) {
    try {
      body.put("web_url", webUrl);
      body.put("push_id", pushId);
      // Seconds, truncated by integer division: 12,999 ms becomes 12. The time is taken when this
      // object is built.
      body.put("time", System.currentTimeMillis() / 1000);
      body.put("from", from.toString());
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
    return "push_activity_clk";
  }


}
