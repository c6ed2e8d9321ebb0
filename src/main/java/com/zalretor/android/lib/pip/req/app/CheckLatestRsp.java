/*
 * Holds the Gson-filled reply to a version check: version names, release notes, size, update time
 * and download URL. JSON keys such as p_size and update_time map onto fields with other names. Two
 * getters derive state instead of only returning a field.
 */
package com.zalretor.android.lib.pip.req.app;

import com.google.gson.annotations.SerializedName;
import com.zalretor.android.lib.util.DateUtil;
import com.zalretor.android.lib.util.StringUtil;

public class CheckLatestRsp {

  /**
   * Fallback file name, replaced by the last URL segment once isUrlRight succeeds.
   */
  private String apkName = "upgrad.apk";
  private String version_name;//版本显示名称
  private String document;
  @SerializedName(value = "suggest_version")
  private String suggestVersion;
  @SerializedName(value = "p_size")
  private Float appSize;
  @SerializedName(value = "update_time")
  private Long updataTime;
  @SerializedName(value = "url")
  private String url;
  private String updateTimeStr;
  private String version;

  public String getVerName() {
    return version_name;
  }

  public String getApkName() {
    return apkName;
  }

  public String getVersion() {
    return version;
  }

  public String getDocument() {
    return document;
  }

  public String getSuggestVersion() {
    return suggestVersion;
  }

  public Long getUpdataTime() {
    return updataTime;
  }

  public Float getAppSize() {
    return appSize;
  }

  public String getUpdateTimeStr() {
    // Formats only when nothing is cached and the time is positive, then reuses the cached text; a
    // null or zero time returns the field unchanged.
    if (StringUtil.isEmpty(updateTimeStr) && updataTime != null && updataTime > 0) {
      updateTimeStr = DateUtil.getDateFormatYYMMDDHHMMSS(updataTime, DateUtil.DATE_LONG_SECOND);
    }
    return updateTimeStr;
  }

  public String getUrl() {
    return url;
  }

  public boolean isUrlRight() {
    // Side effect: for a URL like a/b/app.apk, apkName becomes app.apk, so call this before
    // getApkName.
    if (url != null && url.endsWith(".apk")) {
      String[] splitA = url.split("/");
      apkName = splitA[splitA.length - 1];
      return true;
    }
    return false;
  }

}
