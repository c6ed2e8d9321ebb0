/*
 * Sends download statistics for one ad download. reportInstalled and reportDownloadEvent send a
 * typed DOWNLOAD_INSTALLED event with the download URL, the list position, the extra parameter and
 * a small JSON string holding the content length. reportClick and reportProgress send free-click
 * events tagged with the extra parameter; the progress one also carries the downloaded and total
 * byte counts as strings.
 */
package com.baidu.fc.sdk;

import com.baidu.fc.sdk.download.DownloadCacheKey;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadStatReporter {
    
    public int state;
    public AdDownload mAdDownload;
    public String mExtraParam;
    public int position;
    /** How often the install tip was shown for this download. */
    public int showCount;
    
    public DownloadStatReporter(AdDownload adDownload, String extraParam, int pos) {
        mAdDownload = adDownload;
        mExtraParam = extraParam;
        this.position = pos;
    }
    
    public void reportInstalled(DownloadCacheKey key,
                                Als.Page currPage, Als.Area area, String nextPage) {
        // The cache key's package name becomes the event's extra field, so key must be non-null.
        reportDownloadEvent(key.mPackageName, currPage, area, nextPage);
    }
    
    public void reportDownloadEvent(String extra,
                                    Als.Page currPage, Als.Area area, String nextPage) {
        String url = null;
        // With no AdDownload the event is still sent, with a null URL and a content length of 0.
        long extraContent = 0;
        if (mAdDownload != null) {
            extraContent = mAdDownload.extra().getContentLength();
            url = mAdDownload.downloadUrl;
        }
        JSONObject contentJson;
        String contentString = "";
        // If building the JSON fails, contentString stays empty and the event goes out without the
        // length. For a length of 2048 the string is {"ad_download_content_length":"2048"}.
        try {
            contentJson = new JSONObject();
            contentJson.put("ad_download_content_length", String.valueOf(extraContent));
            contentString = contentJson.toString();
        } catch (JSONException e) {
        }
        // currPage must be non-null because its value is read here. The type is DOWNLOAD_INSTALLED
        // for every caller of this public method.
        AdEventReporter.reportStaticTypedFull(Als.Type.DOWNLOAD_INSTALLED,
                extra, url, contentString, currPage.value, area, position, mExtraParam, nextPage);
    }
    
    public void reportClick(Als.Page page, Als.Area area) {
        AdEventReporter.reportStaticFreeClick(page, area, mExtraParam);
    }
    
    public void reportProgress(Als.Page currPage, Als.Area area, long downloaded, long totalSize) {
        AdEventReporter.reportStaticFreeClickFull(currPage, area, mExtraParam, String.valueOf(downloaded),
                String.valueOf(totalSize), null);
    }
    
    public static DownloadStatReporter create(AdDownload adDownload, String extraParam, int pos) {
        return new DownloadStatReporter(adDownload, extraParam, pos);
    }
    
}
