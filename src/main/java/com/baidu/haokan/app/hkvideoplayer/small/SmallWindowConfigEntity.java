/*
 * Holds the small-window settings that Gson fills from JSON, with each field mapped to the key
 * named in its SerializedName annotation. NewSmallWindowView reads the small tip from it to set
 * the bubble text.
 */
package com.baidu.haokan.app.hkvideoplayer.small;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SmallWindowConfigEntity implements Serializable {

    @SerializedName("small_ui_type")
    public int smallUiType;
    @SerializedName("auto_play")
    public int autoPlay;
    @SerializedName("pip_tip")
    public String pipTip;
    @SerializedName("small_tip")
    public String smallTip;
    @SerializedName("tip_times")
    public int tipTimes;

    /**
     * Gson calls this no-argument constructor, so keys missing from the JSON keep these defaults:
     * UI type 1, auto play 1, three tip times and the two built-in tip strings.
     */
    public SmallWindowConfigEntity() {
        smallUiType = 1;
        autoPlay = 1;
        pipTip = "\u53ef\u5728\u6211\u7684-\u8bbe\u7f6e\u4e2d\u5173\u95ed\u5c0f\u7a97\u529f\u80fd";
        smallTip = "\u70b9\u51fb\u8fd9\u91cc\u5173\u95ed\u5c0f\u7a97\u529f\u80fd";
        tipTimes = 3;
    }

    public int getSmallUiType() {
        return smallUiType;
    }

    public void setSmallUiType(int smallUiType) {
        this.smallUiType = smallUiType;
    }

    public int getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(int autoPlay) {
        this.autoPlay = autoPlay;
    }

    public String getPipTip() {
        return pipTip;
    }

    public void setPipTip(String pipTip) {
        this.pipTip = pipTip;
    }

    public String getSmallTip() {
        return smallTip;
    }

    public void setSmallTip(String smallTip) {
        this.smallTip = smallTip;
    }

    public int getTipTimes() {
        return tipTimes;
    }

    public void setTipTimes(int tipTimes) {
        this.tipTimes = tipTimes;
    }
}
