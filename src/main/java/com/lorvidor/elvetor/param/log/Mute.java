/*
 * Builds a toggle_mute event from a video's cid, vid, nid, impression id and extra data, plus the
 * new mute state.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Mute.
 */
@Deprecated
public class Mute implements LogEvent {

  private JSONObject body = new JSONObject();

  /**
   * Instantiates a new Mute.
   *
   * @param data   the data
   * @param isMute the is mute
   */
  public Mute(VideoData data, boolean isMute) {
    // A null data throws NullPointerException, which this catch does not handle. If one put fails,
    // the fields written before it stay in the body and the rest are skipped.
    try {
      body.put("cid", data.getCid());
      body.put("vid", data.getVid());
      body.put("nid", data.getNid());
      body.put("impression_id", data.getImpressionId());
      body.put("is_mute", isMute);
      body.put("extra", data.getExtra());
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
    return "toggle_mute";
  }
}
