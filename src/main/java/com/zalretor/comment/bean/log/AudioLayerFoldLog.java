/*
 * Log event "audio_layer_fold", implementing the core library's ILogEvent rather than this
 * package's. The constructor fills the body once, and the paly_cnts argument is stored under the
 * key play_cnts.
 */
package com.zalretor.comment.bean.log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收起 audio 层
 */

public class AudioLayerFoldLog implements com.zalretor.android.lib.core.log.event.ILogEvent {

  private JSONObject body;

  public AudioLayerFoldLog(String source, long vid, long categoryId, long cid, String impressionId,
      double duration, double paly_cnts) {
    this.body = new JSONObject();

    // org.json rejects NaN or infinite doubles, so such a duration throws here and play_cnts is
    // never written; the exception is ignored.
    try {
      body.put("source", source);
      body.put("vid", vid);
      body.put("category_id", categoryId);
      body.put("cid", cid);
      body.put("impression_id", impressionId);
      body.put("duration", duration);
      body.put("play_cnts", paly_cnts);
    } catch (JSONException e) {

    }
  }

  @Override
  public String getEventType() {
    return "audio_layer_fold";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
