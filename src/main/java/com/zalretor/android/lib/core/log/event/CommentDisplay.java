/*
 * Log event typed show_comment whose body, set up by CommentEvent from the video data, gains a
 * source field.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.json.JSONException;

public class CommentDisplay extends CommentEvent {

  public CommentDisplay(VideoData data, EMConstant.CommentShowFrom source) {
    super(data);
    try {
      // A JSONException here is ignored and the event is still built.
      this.getEventBody().put("source", source.toString());
    } catch (JSONException e) {
    }
  }

  @Override public String getEventType() {
    return "show_comment";
  }
}
