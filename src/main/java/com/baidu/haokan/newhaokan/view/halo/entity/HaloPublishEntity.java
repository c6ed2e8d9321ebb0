/*
 * Gson model for the state of the mood publish entry: its create URL, switch, whether the user has
 * already published, and the button type and text. Integer fields are 0 when their keys are
 * absent. The setters let callers update the published state, button type and enabled flag after
 * parsing.
 */
package com.baidu.haokan.newhaokan.view.halo.entity;

import com.google.gson.annotations.SerializedName;

public class HaloPublishEntity {

    @SerializedName("mood_create_url")
    public String moodCreateUrl;
    @SerializedName("mood_switch")
    public int moodSwitch;
    @SerializedName("has_publish")
    public int hasPublish;
    @SerializedName("button_type")
    public int buttonType;
    @SerializedName("button_text")
    public String buttonText;
    /**
     * Has no SerializedName, so Gson matches it by field name. The initializer keeps it false when
     * that key is missing.
     */
    public boolean enabled = false;
    @SerializedName("external_from")
    public String externalFrom;

    public String getMoodCreateUrl() {
        return moodCreateUrl;
    }

    public int getMoodSwitch() {
        return moodSwitch;
    }


    public int getHasPublish() {
        return hasPublish;
    }

    public void setHasPublish(int hasPublish) {
        this.hasPublish = hasPublish;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public String getButtonText() {
        return buttonText;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    public String getExternalFrom() {
        return externalFrom;
    }

}
