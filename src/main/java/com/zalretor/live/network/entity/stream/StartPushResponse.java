package com.zalretor.live.network.entity.stream;

import com.google.gson.annotations.SerializedName;

/** The answer to "start the show": its id, the cover chosen and where to push the stream. */
public class StartPushResponse {
    private long show_id;
    private String cover_image;
    @SerializedName("push_url")
    private String pushUrl;

    public long getShow_id() {
        return show_id;
    }

    public String getCover_image() {
        return cover_image;
    }

    public String getPushUrl() {
        return pushUrl;
    }
}
