/*
 * Collects video metadata under Gson keys and turns it into an encrypted string. getReqValue
 * serializes the whole object with a new Gson, then passes that JSON to AesCipher.encrypt along
 * with prefixes of the key and iv.
 */
package com.lorvidor.elvetor.network.upload;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.commonlib.AesCipher;

/**
 * 上传视频请求参数.
 */
@Deprecated
public class UploadVideoReq {
  @SerializedName("category_id")
  int categoryId;
  @SerializedName("duration")
  int duration;
  @SerializedName("height")
  int height;
  @SerializedName("width")
  int width;
  @SerializedName("size")
  long size;
  @SerializedName("bitrate")
  int bitrate;
  @SerializedName("acc")
  String acc;

  /**
   * Width comes before height in the parameter list, and s and br feed size and bitrate.
   */
  public UploadVideoReq(int categoryId, int duration, int w, int h, long s, int br,
      String accInfo) {
    this.categoryId = categoryId;
    this.duration = duration;
    this.size = s;
    this.height = h;
    this.width = w;
    this.bitrate = br;
    this.acc = accInfo;
  }

  // 将请求序列化为 JSON 后加密
  public String getReqValue(String iv, String key) {
    if (TextUtils.isEmpty(iv)) {
      iv = "";
    }
    if (TextUtils.isEmpty(key)) {
      key = "";
    }

    String obJson = new Gson().toJson(this);
    // Only the first 32 characters of key and the first 16 of iv are used. Callers must therefore
    // supply at least that many, and any longer value is cut at those lengths.
    String reqValue = AesCipher.encrypt(key.substring(0, 32), iv.substring(0, 16), obJson);
    return reqValue;
  }
}
