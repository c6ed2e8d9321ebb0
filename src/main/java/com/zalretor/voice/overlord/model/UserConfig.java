/*
 * Cloud-stored personal setting holding one int, position, from JSON; setPosition returns this for
 * chaining.
 */
package com.zalretor.voice.overlord.model;

import com.google.gson.annotations.SerializedName;

/**
 * @describe 个人云端配置设置
 */

public class UserConfig {

    @SerializedName("position") private int position;

    public int getPosition() {
        return position;
    }

    public UserConfig setPosition(int position) {
        this.position = position;
        return this;
    }
}
