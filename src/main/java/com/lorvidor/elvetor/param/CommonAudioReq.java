/*
 * Carries an audio duration and an md5 string; the setters return this for chaining.
 */
package com.lorvidor.elvetor.param;

import com.google.gson.annotations.SerializedName;

public class CommonAudioReq {
  @SerializedName("duration")
  private int duration;
  @SerializedName("md5")
  private String md5;

  public CommonAudioReq(int duration, String md5) {
    this.duration = duration;
    this.md5 = md5;
  }

  public int getDuration() {
    return duration;
  }

  public CommonAudioReq setDuration(int duration) {
    this.duration = duration;
    return this;
  }

  /**
   * Returns "" in place of a null md5, while the field itself keeps null.
   */
  public String getMd5() {
    return md5 == null ? "" : md5;
  }

  public CommonAudioReq setMd5(String md5) {
    this.md5 = md5;
    return this;
  }
}
