/*
 * Reports a finished view of vid. The long argument is boxed into a Long, and Gson defaults omit a
 * null watchTime.
 */
package com.zalretor.android.lib.pip.req.video.view_complete;

import com.google.gson.annotations.SerializedName;

public class VideoViewCompleteReq {
    private Long vid;
    @SerializedName("watch_time") private Integer watchTime;

    public VideoViewCompleteReq(long vid, Integer watchTime) {
        this.vid = vid;
        this.watchTime = watchTime;
    }
}
