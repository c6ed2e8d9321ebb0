/*
 * Holds a subscribe-guide configuration that Gson fills from JSON, binding each field to its JSON
 * key through @SerializedName and exposing it both as a public field and through plain getters and
 * setters.
 */
package com.baidu.haokan.app.feature.index.entity;

import com.baidu.haokan.framework.data.BaseData;
import com.google.gson.annotations.SerializedName;

public class GuideSubscribeConfig extends BaseData {

    @SerializedName("day_count")
    public int dayCount;
    @SerializedName("auto_disappear_time")
    public int autoDisappearTime;
    /**
     * The JSON key starts with a digit, so it cannot serve as a Java field name and is bound
     * through the annotation instead.
     */
    @SerializedName("7_days_guide_total")
    public int guideTotal;
    @SerializedName("play_rate")
    public float playRate;
    /**
     * switch is a Java keyword, hence the field name; as with the other numbers, Gson leaves it at
     * 0 when the key is absent.
     */
    @SerializedName("switch")
    public int switchX;
    @SerializedName("tips_text")
    public String tipsText;

    public int getSwitchX() {
        return switchX;
    }

    public void setSwitchX(int switchX) {
        this.switchX = switchX;
    }

    public float getPlayRate() {
        return playRate;
    }

    public void setPlayRate(float playRate) {
        this.playRate = playRate;
    }

    public String getTipsText() {
        return tipsText;
    }

    public void setTipsText(String tipsText) {
        this.tipsText = tipsText;
    }

    public int getDayCount() {
        return dayCount;
    };

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    };

    public int getAutoDisappearTime() {
        return autoDisappearTime;
    }

    public void setAutoDisappearTime(int autoDisappearTime) {
        this.autoDisappearTime = autoDisappearTime;
    }

    public int getGuideTotal() {
        return guideTotal;
    }

    public void setGuideTotal(int guideTotal) {
        this.guideTotal = guideTotal;
    }
}
