/*
 * Gson body for a user feedback message: the contact and content text plus app version, pcid,
 * device model and network strings.
 */
package com.zalretor.android.lib.pip.req.feedback;

import com.google.gson.annotations.SerializedName;

/**
 * 发送反馈
 */

public class FeedBackAddReq {

    // 联系方式
    @SerializedName("contact")
    private String contact;
    // 反馈问题
    @SerializedName("content")
    private String content;
    // 软件版本
    @SerializedName("app_version")
    private String appVersion;
    @SerializedName("pcid")
    private String pcid;
    @SerializedName("model")
    private String model;
    @SerializedName("network")
    private String network;

    /**
     * Each argument is stored unchanged with no checks, so null or empty values pass straight into
     * the request.
     */
    public FeedBackAddReq(String contact, String content, String appVersion, String pcid, String model, String network) {
        this.contact = contact;
        this.content = content;
        this.appVersion = appVersion;
        this.pcid = pcid;
        this.model = model;
        this.network = network;
    }
}
