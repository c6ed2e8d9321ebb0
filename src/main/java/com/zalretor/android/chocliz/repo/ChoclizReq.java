package com.zalretor.android.chocliz.repo;

import com.google.gson.annotations.SerializedName;

/** One page of a video's audio comments: which video (and vc), how many a page, which page. */
public class ChoclizReq {
    @SerializedName("cid")
    private long cid;
    @SerializedName("size")
    private int size;
    @SerializedName("page")
    private int page;
    @SerializedName("vc_id")
    private String vcId;

    public ChoclizReq(long cid, int size, int page, String vcId) {
        this.cid = cid;
        this.size = size;
        this.page = page;
        this.vcId = vcId;
    }
}
