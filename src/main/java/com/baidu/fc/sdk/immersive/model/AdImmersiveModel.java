/*
 * Parses an immersive ad on top of the base feed-video parsing. It reads an optional popover with
 * its command map, the enhancement-button settings and the share info. It also holds per-ad flags
 * that views set during playback, such as whether a click blocked autoplay.
 */
package com.baidu.fc.sdk.immersive.model;

import android.os.Build;

import com.baidu.fc.devkit.ExpSwitch;
import com.baidu.fc.sdk.AdFeedVideoModel;
import com.baidu.fc.sdk.business.ParseError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description : 沉浸式SDK广告数据model
 *
 */
public class AdImmersiveModel extends AdFeedVideoModel {
  // 是否因点击而阻止视频自动播放
  public boolean hasClickToBlockAutoPlay = false;

  // 是否已经执行过诺曼底变场动画
  public boolean hasPerformNormandyWipesAnim = false;

  // 弹窗信息
  public PopoverModel adImmersivePopoverModel;

  // 增强按钮信息
  public EnhanceModel enhanceModel;

  /**
   * 分享信息
   */
  public JSONObject adShareInfoJson;

  /**
   * 广告数据构造函数
   *
   * @param adType    广告类型
   * @param jsonObj   数据
   * @param appid     appid
   * @param requestId requestId
   */
  public AdImmersiveModel(int adType, JSONObject jsonObj, String appid, String requestId) {
    super(adType, jsonObj, appid, requestId);
    // These are set after the super constructor returns, so they win over any value assigned
    // during it.
    mShowTailFrameOnComplete = true;
    mHideMuteBtn = true;
  }

  @Override
  public void parseContent(JSONObject jsonObj) throws ParseError {
    super.parseContent(jsonObj);
    // The popover is parsed only when the device API level is above the ExpSwitch limit; otherwise
    // it stays null and AdCriusPopView.bindModel hides the popup.
    if (ExpSwitch.getSdkLimit() < Build.VERSION.SDK_INT) {
      adImmersivePopoverModel = PopoverModel.parse(jsonObj.optJSONObject("popover"),
          jsonObj.optJSONObject("cmd_map"));
    }
    enhanceModel = EnhanceModel.parse(jsonObj.optJSONObject("enhancement"));

    try {
      // getJSONObject throws when the key is missing or is not an object; the exception is only
      // logged and the field keeps its previous value.
      adShareInfoJson = jsonObj.getJSONObject("yummy_share");
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
