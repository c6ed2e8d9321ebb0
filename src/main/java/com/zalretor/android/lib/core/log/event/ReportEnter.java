/*
 * Log event of type report_enter that copies nine identifying and ranking fields from a VideoData,
 * plus getCommentNum() under comm_cnts.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportEnter implements ILogEvent {
  private JSONObject body = new JSONObject();

  /**
   * data must be non-null. Unlike the comment and share bases, this event does not store nid.
   */
  public ReportEnter(VideoData data) {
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
      body.put("comm_cnts", data.getCommentNum());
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
    return "report_enter";
  }
}
