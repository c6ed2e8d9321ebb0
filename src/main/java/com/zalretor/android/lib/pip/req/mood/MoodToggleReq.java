/*
 * Serialized body for toggling a mood on item vid. The one-argument constructor leaves user_mood
 * null, and Gson's default settings then omit it.
 */
package com.zalretor.android.lib.pip.req.mood;

import com.google.gson.annotations.SerializedName;

public class MoodToggleReq {
    @SerializedName("vid")
    private long    vid;
    @SerializedName("user_mood")
    private Integer userMood;

    public MoodToggleReq(long vid) {
        this.vid = vid;
        this.userMood = null;
    }

    public MoodToggleReq(long vid, int userMood) {
        this.vid = vid;
        this.userMood = userMood;
    }
}
