/*
 * Log event "audio_reply", implementing the core library's ILogEvent, whose body holds only the
 * source; a failed put is printed and leaves the body empty.
 */
package com.zalretor.comment.bean.log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioReplayLog implements com.zalretor.android.lib.core.log.event.ILogEvent {

  private JSONObject body;
  private String event;

  public AudioReplayLog(String source) {
    body = new JSONObject();
    try {
      body.put("source", source);
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  @Override
  public String getEventType() {
    return "audio_reply";
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
