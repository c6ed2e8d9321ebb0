package com.lorvidor.elvetor.param.log;

import android.view.MotionEvent;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.ui.feed.download.ApkDownloadTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Long press event.
 */
public class LongPressEvent implements LogEvent {

  /**
   * The Body.
   */
  private JSONObject body = new JSONObject();

  /**
   * Instantiates a new Long press event.
   *
   * @param event the event
   */
  public LongPressEvent(MotionEvent event) {
    // Whatever getPointInfo returns for this touch is stored unchanged under press_point; a null
    // return leaves the body empty.
    try {
      body.put("press_point", ApkDownloadTask.getInstance().getPointInfo(event));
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
    return "long_press";
  }
}
