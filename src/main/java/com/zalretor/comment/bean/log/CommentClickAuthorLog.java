/*
 * Log event "author_page" for a tap on an author in the comment area. It records the VideoData's
 * identifiers, the author id and extra under the chosen source.
 */
package com.zalretor.comment.bean.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论区点击作者。
 */

public class CommentClickAuthorLog implements ILogEvent {

  private JSONObject body;

  public CommentClickAuthorLog(VideoData videoData, long authorId) {
    // Without an explicit source, the event is logged with source "com_layer".
    this("com_layer", videoData, authorId);
  }

  public CommentClickAuthorLog(String source, VideoData videoData, long authorId) {
    body = new JSONObject();
    try {
      body.put("vid", videoData.getVid());
      body.put("source", source);
      body.put("category_id", videoData.getCategoryId());
      body.put("cid", videoData.getCid());
      body.put("impression_id", videoData.getImpressionId());
      body.put("author_id", authorId);
      body.put("extra",videoData.getExtra());
    } catch (JSONException e) {

    }
  }

  @Override
  public String getEventType() {
    return "author_page";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
