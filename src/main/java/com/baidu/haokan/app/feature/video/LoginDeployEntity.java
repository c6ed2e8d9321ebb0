package com.baidu.haokan.app.feature.video;

import com.google.gson.annotations.SerializedName;

/**
 * The login deploy texts of the common config (stored as JSON under "key_deploy_object"): the
 * short-to-long card's title, button and show time for guests, and the tips shown once a login
 * lifts the clarity limit. Key names follow ShortToLongEntity's snake_case keys.
 */
public class LoginDeployEntity {
    @SerializedName("play_time")
    public int playTime;

    @SerializedName("button_text")
    public String buttonText;

    @SerializedName("max_unlogin_super")
    public String maxUnloginSuper;

    @SerializedName("max_unlogin_high")
    public String getMaxUnloginHigh;

    @SerializedName("max_login_fd_success")
    public String maxLoginFdSuccess;

    @SerializedName("max_login_super_success")
    public String maxLoginSuperSuccess;

    @SerializedName("max_login_high_success")
    public String maxLoginHighSuccess;

    @SerializedName("show_clarity_type")
    public int showClarityType;

    @SerializedName("session_num")
    public int sessionNum;

    @SerializedName("day")
    public int day;

    @SerializedName("day_show_num")
    public int dayShowNum;

    @SerializedName("video_long")
    public int videoLong;
}
