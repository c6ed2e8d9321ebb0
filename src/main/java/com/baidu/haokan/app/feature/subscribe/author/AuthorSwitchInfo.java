/*
 * Gson-mapped holder; the JSON key "switch" is bound to switchState because switch is a Java
 * keyword.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.google.gson.annotations.SerializedName;

public class AuthorSwitchInfo {

    @SerializedName("switch")
    public int switchState;
    @SerializedName("text")
    public String text;
    @SerializedName("url")
    public String url;
}
