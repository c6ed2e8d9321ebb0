/*
 * Plain Gson model holding a client IP and a local DNS IP under the JSON keys ClientIP and
 * LocalDnsIP.
 */
package com.zalretor.android.lib.core.base.param.req;

import com.google.gson.annotations.SerializedName;

public class VideoNetworkInfoAddress {
  /**
   * Both fields default to empty strings, so an instance whose setters were never called
   * serializes both keys as empty strings.
   */
  @SerializedName(value = "ClientIP") String ClientIP = "";
  @SerializedName(value = "LocalDnsIP") String LocalDnsIP = "";

  public String getClientIP() {
    return ClientIP;
  }

  public void setClientIP(String clientIP) {
    ClientIP = clientIP;
  }

  public String getLocalDnsIP() {
    return LocalDnsIP;
  }

  public void setLocalDnsIP(String localDnsIP) {
    LocalDnsIP = localDnsIP;
  }
}
