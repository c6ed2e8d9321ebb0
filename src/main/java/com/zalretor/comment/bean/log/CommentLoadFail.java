/*
 * Log event "comm_load_fail" whose body comes entirely from the CommentBase constructor given the
 * VideoData.
 */
package com.zalretor.comment.bean.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.core.log.event.CommentBase;

public class CommentLoadFail extends CommentBase {

  public CommentLoadFail(VideoData videoData) {
    super(videoData);
  }

  @Override
  public String getEventType() {
    return "comm_load_fail";
  }
}
