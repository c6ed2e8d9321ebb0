/*
 * Gson-mapped pair of a video id and an integer gesture code; a missing key reads as 0.
 */
package com.lorvidor.elvetor.ui.feed.feedviewchat.pojo;

import com.google.gson.annotations.SerializedName;

public class VideoActionMsg {

    @SerializedName("vid")
    private long vid;
    @SerializedName("gesture")
    private int gesture;

    public long getVid() {
        return vid;
    }

    public int getGesture() {
        return gesture;
    }
}
