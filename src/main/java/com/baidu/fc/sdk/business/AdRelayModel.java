/*
 * create copies the fields a landing page needs from an ad model into an object that can travel
 * through an intent. It reads the common info, the download and the monitor URLs, each only when
 * that part is present. Fields whose source part is absent keep their defaults: null, 0, false, or
 * an empty list. isDownloadValid then tells whether a download URL came along.
 */
package com.baidu.fc.sdk.business;

import android.text.TextUtils;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdCommonInfo;
import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.LpParams;
import com.baidu.fc.sdk.MonitorUrl;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a landing page needs of the ad that opened it: the download it offers, the charge
 * settings and the monitor URLs. It travels in the intent, so it holds plain values only.
 */
public class AdRelayModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public String adId;
    public String adFileId;
    public String downloadUrl;
    public String pkgName;
    public String apkIcon;
    public String apkLabel;
    public String cmatch;
    public boolean closeVirtualProgress;
    public long contentLength;
    public String extraParam;
    public int floor;
    public String downloadHandler;
    public String lpLandingUrl;
    public String js;
    public String page;
    public LpParams lpParams;
    /**
     * Starts empty, never null, so readers can iterate it even when the ad had no monitor URLs.
     */
    public ArrayList<MonitorUrl> monitorUrls = new ArrayList<>();

    /**
     * Null for a null ad.
     */
    public static AdRelayModel create(AdBaseModel ad, Als.Page page) {
        if (ad == null) {
            return null;
        }
        AdRelayModel relay = new AdRelayModel();
        AdCommonInfo common = ad.common();
        // A null page leaves this field null instead of failing.
        relay.page = page == null ? null : page.value;
        relay.floor = ad.getFloor();
        if (common != null) {
            relay.extraParam = common.extraParam;
            relay.closeVirtualProgress = common.closeVirtualProgress;
            relay.downloadHandler = common.downloadHandler;
            relay.lpLandingUrl = common.lpLandingUrl;
            relay.js = common.jsData;
            relay.lpParams = common.lpParams;
        }
        AdDownload download = ad.mAdDownload;
        if (download != null) {
            relay.adId = download.adId;
            relay.adFileId = download.adFileId;
            relay.downloadUrl = download.downloadUrl;
            relay.pkgName = download.packageName;
            relay.apkIcon = download.downloadApkIcon;
            relay.apkLabel = download.downloadApkLabel;
            relay.cmatch = download.cmatch;
            // Needs download.extra to be non-null whenever mAdDownload is set.
            relay.contentLength = download.extra.getContentLength();
        }
        if (ad.mMonitorUrls != null) {
            // The URLs go into this object's own list, so later changes to the ad's list do not
            // show here; the MonitorUrl objects themselves are the same instances.
            relay.monitorUrls.addAll(ad.mMonitorUrls);
        }
        return relay;
    }

    /**
     * The ad offers an app download.
     */
    public boolean isDownloadValid() {
        // True for any non-empty URL; null or an empty string means no download is offered.
        return !TextUtils.isEmpty(downloadUrl);
    }
}
