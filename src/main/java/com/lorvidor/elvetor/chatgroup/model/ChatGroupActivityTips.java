/*
 * Gson-mapped tip settings: a show flag, a picture URL and a duration, each bound to its JSON key
 * by @SerializedName so the camelCase fields read snake_case input.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.google.gson.annotations.SerializedName;

public class ChatGroupActivityTips {

    /**
     * is_show : 1
     * duration : 3000
     */

    @SerializedName("is_show")
    private int isShow;
    /**
     * Maps tips_pic_url; it is not in the sample above and stays null when absent.
     */
    @SerializedName("tips_pic_url")
    private String tipsPicUrl;
    @SerializedName("duration")
    private int duration;

    public String getTipsPicUrl() {
        return tipsPicUrl;
    }

    public void setTipsPicUrl(String tipsPicUrl) {
        this.tipsPicUrl = tipsPicUrl;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
