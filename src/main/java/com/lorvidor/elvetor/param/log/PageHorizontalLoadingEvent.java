/*
 * Supplies a page_h_loading event whose body starts empty. Because the body is protected,
 * subclasses or code in the same package can fill it.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;

import org.json.JSONObject;

/**
 * The type Page horizontal loading event.
 */
public class PageHorizontalLoadingEvent implements LogEvent {

  /**
   * The Body.
   */
  protected JSONObject body = new JSONObject();

  @Override
  public JSONObject getEventBody() {
    return body;
  }

  @Override
  public String getEventType() {
    return "page_h_loading";
  }

}
