/*
 * Log event of type report with the same nine VideoData fields as report_enter, but with the
 * source string under source in place of a comment count.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant.FeedBackEventSource;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportEvent implements ILogEvent {
  private JSONObject body = new JSONObject();

  /**
   * data and source must both be non-null. source is read last, so its NullPointerException comes
   * after the other puts and is not caught.
   */
  public ReportEvent(VideoData data, FeedBackEventSource source) {
    try {
      body.put("vid", data.getVid());
      body.put("category_id", data.getCategoryId());
      body.put("strategy", data.getStrategy());
      body.put("score", data.getScore());
      body.put("ab", data.getAb());
      body.put("author_type", data.getAuthorType());
      body.put("author_id", data.getAuthorId());
      body.put("cid", data.getCid());
      body.put("impression_id", data.getImpressionId());
      body.put("source", source.toString());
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
    return "report";
  }
}
