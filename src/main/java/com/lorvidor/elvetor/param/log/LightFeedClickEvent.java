package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;

/**
 * 轻度模式下视频点击，打点字段里面会有 category_id、source、vid 和 extra
 * <p>
 * 被废弃
 */
@Deprecated
public class LightFeedClickEvent extends LightFeedEvent {

  /**
   * Instantiates a new Light feed click event.
   *
   * @param source the source
   * @param data   the data
   */
  public LightFeedClickEvent(EMConstant.LightFeedSource source, VideoData data) {
    super(source, data.getCategoryId());
    // Runs after the parent has put category_id and source, so the body ends up with four keys; a
    // null extra leaves that key out.
    try {
      body.put("vid", data.getVid());
      body.put("extra", data.getExtra());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getEventType() {
    return "light_feed_clk";
  }
}
