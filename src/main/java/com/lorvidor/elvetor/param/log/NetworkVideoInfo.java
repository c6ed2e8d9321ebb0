/*
 * Copies a video network-info object field by field into a JSON body under short keys. The event
 * type is whatever the caller supplies, either at construction or later through the setter.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.log.LogEvent;
import com.lorvidor.elvetor.param.req.VideoNetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class NetworkVideoInfo implements LogEvent {

  /**
   * Starts empty and is assigned first in the constructor, so the type is kept even if a later put
   * fails.
   */
  private String EventType = "";

  /**
   * Changing the type after construction changes what getEventType returns for the same body; the
   * body itself is untouched.
   */
  public void setEventType(String eventType) {
    EventType = eventType;
  }

  private JSONObject body = new JSONObject();

  public NetworkVideoInfo(VideoNetworkInfo networkVideoInfo, String eventType) {
    try {
      EventType = eventType;
      // Each key takes the value of the getter with the matching name, unchanged; nothing is
      // derived or validated here. A null value removes its key instead of storing null.
      body.put("vid", networkVideoInfo.getVid());
      body.put("wid", networkVideoInfo.getWid());
      body.put("log_type", networkVideoInfo.getLog_type());
      body.put("ctgid", networkVideoInfo.getCtgid());
      body.put("sr", networkVideoInfo.getSr());
      body.put("npl", networkVideoInfo.getNpl());
      body.put("bfs", networkVideoInfo.getBfs());
      body.put("bf", networkVideoInfo.getBf());
      body.put("pl", networkVideoInfo.getPl());
      body.put("bs", networkVideoInfo.getBs());
      body.put("ff", networkVideoInfo.getFf());
      body.put("bc", networkVideoInfo.getBc());
      body.put("br", networkVideoInfo.getBr());
      body.put("n", networkVideoInfo.getN());
      body.put("m", networkVideoInfo.getM());
      body.put("dns", networkVideoInfo.getDns());
      body.put("ip", networkVideoInfo.getIp());
      body.put("si", networkVideoInfo.getSi());
      body.put("vu", networkVideoInfo.getVu());
      body.put("vd", networkVideoInfo.getVd());
      body.put("errt", networkVideoInfo.getErrt());
      body.put("verrt", networkVideoInfo.getVerrt());
      body.put("inw", networkVideoInfo.getInw());
      body.put("pc", networkVideoInfo.getPc());
      body.put("tn", networkVideoInfo.isTn());
      body.put("ex", networkVideoInfo.getEx());
      body.put("extra", networkVideoInfo.getExtra());
      body.put("pls", networkVideoInfo.getPls());
      body.put("ds", networkVideoInfo.getDs());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public String getEventType() {
    return EventType;
  }

  @Override
  public JSONObject getEventBody() {
    return body;
  }
}
