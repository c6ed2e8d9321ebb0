/*
 * Version-update check response parsed by Gson, with helpers that derive display values.
 * getUpdateTimeStr formats the update timestamp on first use and caches it. isUrlRight checks the
 * download URL and, as a side effect, replaces apkName with the URL's last path segment.
 * isForceUpdate turns the integer flag into a boolean. Call isUrlRight before getApkName to get
 * the name from the URL instead of the default.
 */
package com.lorvidor.elvetor.network.app;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.commonlib.ReportIdJoiner;
import com.zalretor.android.lib.util.DateUtil;

/**
 * 版本更新检测
 */
public class CheckLatestRsp {
    private String version;
    private String document;
    @SerializedName("force_update")
    private int force_update;
    public int getForce_update() {
        return force_update;
    }

    public CheckLatestRsp setForce_update(int force_update) {
        this.force_update = force_update;
        return this;
    }

    @SerializedName("suggest_version")
    private String suggestVersion;
    @SerializedName("url")
    private String url;
    @SerializedName("update_time")
    private Long updataTime;
    @SerializedName("p_size")
    private Float appSize;
    private String version_name;

    /**
     * Fallback file name, kept until isUrlRight accepts a URL.
     */
    private String apkName = "upgrad.apk";//默认名字

    public String getVerName() {
        return version_name;
    }

    public String getApkName() {
        return apkName;
    }

    public String getVersion() {
        return this.version;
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

    private String updateTimeStr;//更新时间格式化

    public String getUpdateTimeStr() {
        // Formats only when no cached string exists and the timestamp is positive; a null or 0
        // time leaves the result null.
        if (ReportIdJoiner.isEmpty(updateTimeStr) && updataTime != null && updataTime > 0) {
            updateTimeStr = DateUtil
                    .getDateFormatYYMMDDHHMMSS(updataTime, DateUtil.DATE_LONG_SECOND);
        }
        return updateTimeStr;
    }

    public String getUrl() {
        return url;
    }

    public boolean isUrlRight() {
        // A null URL, or one not ending in .apk, is rejected and leaves apkName unchanged.
        if (url == null || !url.endsWith(".apk")) {
            return false;
        }
        // Takes the text after the last slash, e.g. a/b/app-2.apk gives app-2.apk.
        String[] apkArray = url.split("/");
        apkName = apkArray[apkArray.length - 1];
        return true;
    }


    public boolean isForceUpdate(){
        // Only the value 1 means forced; 0 or any other value means optional.
        boolean fu = force_update == 1 ? true :false;
        return fu;
    }

}
