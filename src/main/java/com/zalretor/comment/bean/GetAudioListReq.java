package com.zalretor.comment.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for one page of a video's voice comments: the video, the page size and the page number
 * (from 1).
 */
public class GetAudioListReq {
    @SerializedName("vid") private long vid;
    @SerializedName("page_size") private int page_size;
    @SerializedName("page_index") private int page_index;

    public GetAudioListReq(long vid, int page_size, int page_index) {
        this.vid = vid;
        this.page_size = page_size;
        this.page_index = page_index;
    }

    public long getVid() {
        return vid;
    }

    public int getPage_size() {
        return page_size;
    }

    public int getPage_index() {
        return page_index;
    }
}
