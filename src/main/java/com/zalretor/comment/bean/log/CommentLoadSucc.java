/*
 * Log event "comm_load_succ": the CommentBase body for the VideoData plus comm_cnts set to the
 * given count. A failed put is ignored.
 */
package com.zalretor.comment.bean.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.core.log.event.CommentBase;

import org.json.JSONException;

public class CommentLoadSucc extends CommentBase {

  public CommentLoadSucc(VideoData videoData, int commentCount) {
    super(videoData);

    try {
      body.put("comm_cnts", commentCount);
    } catch (JSONException e) {
    }
  }

  @Override
  public String getEventType() {
    return "comm_load_succ";
  }
}
