package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送分类点击打点
 *
 * 被废弃
 */
@Deprecated
public class PushCategoryClick implements LogEvent {

  private JSONObject body = new JSONObject();

  /**
   * Instantiates a new Push category click.
   *
   * @param categoryId the category id
   * @param pushId     the push id
   * @param from       the from
   */
  public PushCategoryClick(String categoryId, String pushId, EMConstant.PushFrom from) {
    try {
      // categoryId is a String here, so category_id goes out as a JSON string, unlike the int used
      // by the page and light feed events.
      body.put("category_id", categoryId);
      body.put("push_id", pushId);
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
    return "push_category_clk";
  }

}
