/*
 * Gson request body for a version check: pcId is written under the JSON key pcid, and vcode keeps
 * its own name.
 */
package com.zalretor.android.lib.pip.req.app;

import com.google.gson.annotations.SerializedName;

public class CheckLatestReq {

  @SerializedName(value = "pcid")
  private String pcId;
  private String vcode;

  public CheckLatestReq(String pcId, String vcode) {
    this.pcId = pcId;
    this.vcode = vcode;
  }
}
