/*
 * Gson-mapped login guide settings: each field is filled from the JSON key named in its
 * SerializedName, such as show_days or guide_type. The two constants name the guide_type values 1
 * and 0 as top and bottom.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedLoginGuideEntity implements Serializable {
    public static final int TOP_GUIDE_TYPE = 1;
    public static final int BOTTOM_GUIDE_TYPE = 0;
    @SerializedName("show_days")
    public int showDays;
    @SerializedName("show_days_user_pass")
    public int showDays2Pass;
    @SerializedName("show_days_user_exit")
    public int showDaysUserClose;
    @SerializedName("history_show_days")
    public int historyShowCount;

    @SerializedName("cmd")
    public String cmd;
    /**
     * Kept as a String, so Gson stores the switch's raw text rather than a boolean.
     */
    @SerializedName("onekey_switch")
    public String oneKeySwitch;
    @SerializedName("session_refresh")
    public int sessionRefresh;
    @SerializedName("guide_type")
    public int guideType;

    @SerializedName("onekey_img_url")
    public String oneKeyImg;

    @SerializedName("img_url")
    public String imgUrl;

    @SerializedName("content")
    public String content;

}
