/*
 * Body for filing a report on item vid, carrying the app version, report id, pcid, device model,
 * network and reason as strings under snake_case keys. The constructor copies its seven arguments
 * in order, and Gson's default settings omit any null string.
 */
package com.zalretor.android.lib.pip.req.report;

import com.google.gson.annotations.SerializedName;

public class ReportAddReq {

    @SerializedName("vid") private long   vid;
    @SerializedName("app_version") private String appVersion;
    @SerializedName("report_id") private String reportId;
    @SerializedName("pcid") private String pcid;
    @SerializedName("model") private String model;
    @SerializedName("network") private String network;
    @SerializedName("report_reason") private String reportReason;

    public ReportAddReq(long vid, String appVersion, String reportId, String pcid, String model, String network, String reportReason) {
        this.vid = vid;
        this.appVersion = appVersion;
        this.reportId = reportId;
        this.pcid = pcid;
        this.model = model;
        this.network = network;
        this.reportReason = reportReason;
    }
}
