/*
 * Holds the fields of a feedback submission, each serialized by Gson under the JSON key named in
 * its SerializedName annotation.
 */
package com.lorvidor.elvetor.network.feedback;

import com.google.gson.annotations.SerializedName;

/**
 * @describe 意见反馈 提交参数
 */
@Deprecated
public class FeedBackAddReq {

    @SerializedName("contact")
    private String contact;

    @SerializedName("content")
    private String content;

    /**
     * The Java name differs from the key, so only this annotation maps it to app_version.
     */
    @SerializedName("app_version")
    private String appVersion;

    @SerializedName("pcid")
    private String pcid;

    @SerializedName("model")
    private String model;

    @SerializedName("network")
    private String network;

    public FeedBackAddReq(String contact,String content,String appVersion,
                          String pcid,String model,String network) {
        this.contact = contact ;
        this.content = content ;
        this.appVersion = appVersion ;
        this.pcid = pcid ;
        this.model = model ;
        this.network = network;
    }
}
