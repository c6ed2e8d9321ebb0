/*
 * Holds the data for one ad's app download and converts it to and from JSON. create reads the
 * item's ad_download object and lets AdDownloadExtra read the nested ad_download_extra; toJSON
 * writes back the same keys, so its output is the ad_download object itself, not the surrounding
 * item that create expects. The extra object holds the changing download state and points back to
 * this instance.
 */
package com.baidu.fc.sdk;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告下载相关的信息
 */
public final class AdDownload implements Serializable {

    public String adId;
    public String adFileId;
    /**
     * Both fake values are filled from AdConfig in create, even when the item has no ad_download
     * object.
     */
    public int fakeDownloadTime;//假下载时间
    public int fakeDownloadPercent;//假下载进度
    public boolean originalDownloadType = false;
    /**
     * 下载地址
     */
    public String downloadUrl;
    public String packageName;
    public String downloadApkLabel;
    public String downloadApkIcon;
    public String type;
    public String cmatch;
    public int isFollowUp;
    public String feedPid;

    public AdExperiment adExperiment;
    public String deferredJumpUrl;
    /** The title of the download's notification: the app's label, else its package name. */
    public String notificationTitle;

    /**
     * Not called by create, so it must run after the label and package name are set; an empty
     * label counts as missing.
     */
    public void setNotificationTitle() {
        notificationTitle = downloadApkLabel != null && !downloadApkLabel.isEmpty() ? downloadApkLabel : packageName;
    }

    /**
     * One per download, built with a back-reference to this instance, and never replaced.
     */
    public final AdDownloadExtra extra = new AdDownloadExtra(this);

    public AdDownloadExtra extra() {
        return extra;
    }

    public static AdDownload create(JSONObject itemJSONObj, int isFollowUp) {
        JSONObject downloadJson = itemJSONObj.optJSONObject("ad_download");
        AdDownload download = new AdDownload();
        // Without ad_download the string fields stay null; within it, optString yields an empty
        // string for a missing key.
        if (downloadJson != null) {
            download.adId = downloadJson.optString("ad_id");
            download.adFileId = downloadJson.optString("ad_file_id");
            download.downloadApkIcon = downloadJson.optString("download_apk_icon");
            download.downloadUrl= downloadJson.optString("download_url");
            download.packageName = downloadJson.optString("package_name");
            download.downloadApkLabel = downloadJson.optString("download_apk_label");
            download.type = downloadJson.optString("type");
            download.cmatch = downloadJson.optString("cmatch");
            AdDownloadExtra.create(download.extra, downloadJson);
        }
        // These three are set whatever the JSON holds.
        download.isFollowUp = isFollowUp;
        download.fakeDownloadTime = AdConfig.getInstance().getDownloadButtonOptTime();
        download.fakeDownloadPercent = AdConfig.getInstance().getDownloadFakePercent();
        return download;
    }

    public static JSONObject toJSON(AdDownload download) {

        // org.json's put drops a key whose value is null, so unset fields are left out of the
        // result.
        JSONObject downloadJSON = new JSONObject();
        try {
            downloadJSON.put("ad_id", download.adId);
            downloadJSON.put("ad_file_id", download.adFileId);
            downloadJSON.put("download_apk_icon", download.downloadApkIcon);
            downloadJSON.put("download_url", download.downloadUrl);
            downloadJSON.put("package_name", download.packageName);
            downloadJSON.put("download_apk_label", download.downloadApkLabel);
            downloadJSON.put("type", download.type);
            downloadJSON.put("cmatch", download.cmatch);
            // feedPid is written here but not read by create; isFollowUp and the fake values are
            // not written.
            downloadJSON.put("feedPid", download.feedPid);

            if (download.extra != null) {
                downloadJSON.put("ad_download_extra", AdDownloadExtra.toJson(download.extra));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return downloadJSON;
    }

}
