/*
 * Holds Crius template data for the popup; parse makes an empty instance and fills it through the
 * inherited parseCrius.
 */
package com.baidu.fc.sdk.immersive.model;

import com.baidu.fc.sdk.crius.CriusDataModel;

import org.json.JSONObject;

/**
 * Description : Crius弹窗样式model
 */
public class CriusPopData extends CriusDataModel {
  public static CriusPopData parse(JSONObject jsonObject) {
    CriusPopData criusPopData = new CriusPopData();
    criusPopData.parseCrius(jsonObject);
    return criusPopData;
  }
}
