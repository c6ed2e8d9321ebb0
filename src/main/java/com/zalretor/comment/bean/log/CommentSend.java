/*
 * Log event "post_comment" whose body is whatever the CommentEvent constructor builds from the
 * VideoData.
 */
package com.zalretor.comment.bean.log;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.android.lib.core.log.event.CommentEvent;

public class CommentSend extends CommentEvent {
  public CommentSend(VideoData videoData){
    super(videoData);
  }

  @Override
  public String getEventType() {
    return "post_comment";
  }

}
