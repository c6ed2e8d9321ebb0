/*
 * Gson request body carrying a push token and its push platform under the JSON keys push_token and
 * push_platform, both set by the constructor.
 */
package com.zalretor.android.lib.pip.req.app;

import com.google.gson.annotations.SerializedName;

public class UpdatePushInfoReq {

  @SerializedName(value = "push_token")
  private String pushToken;
  @SerializedName(value = "push_platform")
  private String pushPlatform;

  public UpdatePushInfoReq(String pushToken, String pushPlatform) {
    this.pushToken = pushToken;
    this.pushPlatform = pushPlatform;
  }
}
