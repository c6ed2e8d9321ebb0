/*
 * Request carrying a push status string and a timestamp string.
 */
package com.lorvidor.elvetor.network.push;

public class PushSwitchReq {
  private String push_status;
  private String timestamp;

  public PushSwitchReq(String push_status) {
    this.push_status = push_status;
    // Records System.currentTimeMillis as decimal text when the object is built, not when it is
    // sent.
    this.timestamp = System.currentTimeMillis() + "";
  }
}
