/*
 * Holds the enhancement-button style: text and background colours, a shine type and an ordered
 * list of animation steps, each parsed from one entry of a JSON array.
 */
package com.baidu.fc.sdk.immersive.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description : 增强按钮
 */
public class EnhanceModel {
  public String textColor;

  public int buttonShineType;

  public String backgroundColor;

  public List<Transition2> transitions;

  /**
   * 增强按钮model解析
   *
   * @param jsonObject jsonObject
   * @return 增强按钮model
   */
  public static EnhanceModel parse(JSONObject jsonObject) {
    // A missing enhancement block gives null, so callers must null-check enhanceModel.
    if (jsonObject == null) {
      return null;
    }
    EnhanceModel enhanceModel = new EnhanceModel();
    enhanceModel.textColor = jsonObject.optString("textColor");
    enhanceModel.buttonShineType = jsonObject.optInt("buttonShineType");
    enhanceModel.backgroundColor = jsonObject.optString("backgroundColor");
    JSONArray jsonArray = jsonObject.optJSONArray("transition");
    // The list is always created, so it is empty rather than null when "transition" is absent or
    // is not an array.
    enhanceModel.transitions = new ArrayList<>();
    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
      enhanceModel.transitions.add(new Transition2().parse(jsonArray.optJSONObject(i)));
    }
    return enhanceModel;
  }

  /**
   * 增强按钮动画model
   */
  public static class Transition2 {
    // 动画效果
    public int style;
    // 延迟时间
    public long delay;
    // 执行时间
    public long duration;

    public Transition2 parse(JSONObject jsonObject) {
      style = jsonObject.optInt("style");
      delay = jsonObject.optLong("delay");
      // Negative delays are clamped, so a delay of -300 becomes 0; duration is not clamped.
      if (delay < 0) {
        delay = 0;
      }
      duration = jsonObject.optLong("duration");
      return this;
    }
  }
}
