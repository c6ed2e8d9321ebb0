/*
 * Fluent builder for log events whose type is chosen at run time. newInstance makes an empty body,
 * setEventType and setSource each return this so they chain in any order, and send passes the
 * finished event to the LogDispatcher singleton.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogDispatcher;
import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.util.EMConstant;

import org.json.JSONException;
import org.json.JSONObject;

public class TeenageEventLog implements LogEvent {
  /**
   * Stays null until setEventType is called, so an event sent without that call reports a null
   * type.
   */
  private String eventType;
  private JSONObject body;

  /**
   * 构造函数
   */
  private TeenageEventLog() {
    body = new JSONObject();
  }

  /**
   * 初始化一个类，便于链式调用
   *
   * @return
   */
  public static TeenageEventLog newInstance() {
    return new TeenageEventLog();
  }

  @Override
  public String getEventType() {
    return eventType;
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }

  public TeenageEventLog setEventType(String eventType) {
    this.eventType = eventType;
    return this;
  }

  /**
   * 初始化来源
   *
   * @param source
   * @return
   */
  public TeenageEventLog setSource(EMConstant.TeenageSource source) {
    try {
      // Calling setSource again replaces the earlier value. A null source throws
      // NullPointerException from toString.
      this.body.put("source", source.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return this;
  }

  public void send() {
    // Sends whatever type and body are set at this moment, so setEventType and setSource must be
    // called before it.
    LogDispatcher.getInstance().send(this);
  }


}
