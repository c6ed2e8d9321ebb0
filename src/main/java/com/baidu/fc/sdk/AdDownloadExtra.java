/*
 * Tracks the changing state of one ad download, its status and percent plus page, file and source
 * details, and serializes that state under the ad_download_extra key. setStatus and setPercent
 * call onChange from Observable2 after updating, and getPercent reports the larger of the real and
 * fake percent. create and toJson use the same keys, except for the fields toJson skips.
 */
package com.baidu.fc.sdk;

import com.baidu.fc.sdk.download2.InjectField;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AdDownloadExtra extends Observable2<AdDownloadExtra> implements Serializable {
    /**
     * 下载状态
     */
    public enum STATUS {
        /**
         * init
         */
        STATUS_NONE(0),
        /**
         * downloading
         */
        STATUS_DOWNLOADING(1),
        /**
         * pause
         */
        STATUS_PAUSED(2),
        /**
         * download success
         */
        STATUS_SUCCESS(3),
        /**
         * install success
         */
        STATUS_INSTALL_SUCCESS(4),
        /**
         * download error
         */
        STATUS_FAIL(5);

        /**
         * Numeric code written by toJson; each constant's code equals its declaration position,
         * which parse relies on.
         */
        public final int status;

        STATUS(int status) {
            this.status = status;
        }

        //从int到enum转换函数
        public static AdDownloadExtra.STATUS parse(int downloadStatus) {
            // Matches by ordinal rather than by the status field, so the constants must keep their
            // order for a round trip; an unknown value such as 9 yields STATUS_NONE.
            for (AdDownloadExtra.STATUS state : values()) {
                if (state.ordinal() == downloadStatus) {
                    return state;
                }
            }
            return STATUS_NONE;
        }
    }
    @InjectField
    public final AdDownload adDownload;

    public AdDownloadExtra(AdDownload adDownload) {
        this.adDownload = adDownload;
        // Starts at STATUS_NONE so getStatus and toJson see a non-null status unless setStatus is
        // later given null.
        status = STATUS.STATUS_NONE;
    }

    public STATUS status;
    public int percent;
    public String adPage;
    public int downloadFakePercent;
    public String downloadId;
    public String downloadFilePath;
    public int downloadStatus;
    public String extraParam;
    public boolean mCloseVirtualProgress;
    public long mContentLength;
    public String mSource;

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
        onChange();
    }

    public void setCloseVirtualProgress(boolean isClosed) {
        this.mCloseVirtualProgress = isClosed;
    }

    public boolean getCloseVirtualProgress() {
        return this.mCloseVirtualProgress;
    }

    /**
     * For example percent 30 with a fake percent of 50 returns 50; once real progress reaches 60
     * it returns 60.
     */
    public int getPercent() {
        return percent > downloadFakePercent ? percent : downloadFakePercent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
        onChange();
    }

    public void setPercentAndStatus(int percent, STATUS status) {
        // Written directly so that onChange runs once, from setStatus, with both values already
        // updated.
        this.percent = percent;
        setStatus(status);
    }

    public void setDownloadFakePercent(int downloadFakePercent) {
        // Unlike setPercent this does not call onChange, so the new value only surfaces on the
        // next onChange.
        this.downloadFakePercent = downloadFakePercent;
    }

    public int getDownloadFakePercent() {
        return downloadFakePercent;
    }

    public void setContentLength(long contentLength) {
        this.mContentLength = contentLength;
    }

    public long getContentLength() {
        return this.mContentLength;
    }

    public String getSource() {
        return this.mSource;
    }

    public void setSource(String source) {
        this.mSource = source;
    }

    public String getAdPage() {
        return adPage;
    }

    public void setAdPage(String adPage) {
        this.adPage = adPage;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public static void create(AdDownloadExtra downloadExtra, JSONObject adDownloadItem) {
        JSONObject downloadExtraJson = adDownloadItem.optJSONObject("ad_download_extra");
        // When the nested object is absent every field keeps its current value.
        if (downloadExtraJson != null) {
            downloadExtra.adPage = downloadExtraJson.optString("ad_page");
            downloadExtra.downloadFakePercent = downloadExtraJson.optInt("download_fake_percent");
            downloadExtra.downloadId = downloadExtraJson.optString("download_id");
            downloadExtra.downloadFilePath = downloadExtraJson.optString("download_file_path");
            // A missing download_status reads as 0, which parses to STATUS_NONE.
            downloadExtra.status = AdDownloadExtra.STATUS.parse(downloadExtraJson.optInt("download_status"));
            downloadExtra.extraParam = downloadExtraJson.optString("extra_param");
            // Only the exact value 1 turns the flag on; toJson writes it back as 1 or 0.
            downloadExtra.mCloseVirtualProgress = downloadExtraJson.optInt("close_virtual_progress") == 1;
            downloadExtra.mSource = downloadExtraJson.optString("source");
        }
    }

    public static JSONObject toJson(AdDownloadExtra downloadExtra) {

        // percent, downloadStatus and mContentLength are not written, and create does not read
        // them.
        JSONObject downloadExtraJSON = new JSONObject();
        try {
            downloadExtraJSON.put("ad_page", downloadExtra.adPage);
            downloadExtraJSON.put("download_fake_percent", downloadExtra.downloadFakePercent);
            downloadExtraJSON.put("download_id", downloadExtra.downloadId);
            downloadExtraJSON.put("download_file_path", downloadExtra.downloadFilePath);
            // Requires a non-null status.
            downloadExtraJSON.put("download_status", downloadExtra.status.status);
            downloadExtraJSON.put("extra_param", downloadExtra.extraParam);
            downloadExtraJSON.put("close_virtual_progress", downloadExtra.mCloseVirtualProgress ? 1 : 0);
            downloadExtraJSON.put("source", downloadExtra.mSource);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return downloadExtraJSON;
    }
}
