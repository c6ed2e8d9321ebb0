/*
 * Parses the popup description. Display fields come from the popover JSON, a filtered string map
 * comes from the separate cmd_map object, and Crius template data is added only when the popover
 * carries a crius_pop key.
 */
package com.baidu.fc.sdk.immersive.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description : 弹窗数据模版
 */
public class PopoverModel {
  // 弹窗类型
  public int mType;

  public String mIcon;

  public String mTitle;

  public String mSubTitle;

  // 背景色
  public String backgroundColor;

  // 弹窗时间（s）
  public int mShowTime;

  // 弹窗用的模版数据
  public CriusPopData criusPopData;

  // cmd_map 中的键值
  public Map<String, String> cmdMap = new HashMap<>();

  /**
   * 弹窗model解析
   *
   * @param popoverJSON 弹窗
   * @param cmdMapJSON  cmd_map
   * @return 弹窗model
   */
  public static PopoverModel parse(JSONObject popoverJSON, JSONObject cmdMapJSON) {
    // A missing popover block yields null rather than an empty model.
    if (popoverJSON == null) {
      return null;
    }

    PopoverModel popoverModel = new PopoverModel();
    popoverModel.mType = popoverJSON.optInt("type");
    popoverModel.mIcon = popoverJSON.optString("icon");
    popoverModel.mTitle = popoverJSON.optString("title");
    popoverModel.mSubTitle = popoverJSON.optString("sub_title");
    popoverModel.backgroundColor = popoverJSON.optString("backgroundColor");
    // The value is in seconds; AdCriusPopView.update multiplies it by 1000, and a missing key
    // gives 0, so the popup appears on the first update.
    popoverModel.mShowTime = popoverJSON.optInt("show_time");

    // 只保留键和值都非空的项
    Map<String, String> actAndEHashMap = new HashMap<>();
    if (cmdMapJSON != null) {
      // For example, {"a":"x","b":""} keeps only the pair a→x.
      for (Iterator it = cmdMapJSON.keys(); it.hasNext(); ) {
        String key = (String) it.next();
        String value = cmdMapJSON.optString(key);
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
          actAndEHashMap.put(key, value);
        }
      }
    }
    popoverModel.cmdMap = actAndEHashMap;

    if (popoverJSON.has("crius_pop")) {
      // The whole popover object is passed, not just the crius_pop value; AdCriusPopView later
      // looks the template up under the "crius_pop" key of criusMap.
      popoverModel.criusPopData = CriusPopData.parse(popoverJSON);
    }

    return popoverModel;
  }
}
