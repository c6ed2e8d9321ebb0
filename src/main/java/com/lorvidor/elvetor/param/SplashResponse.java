package com.lorvidor.elvetor.param;

import com.google.gson.annotations.SerializedName;

/**
 * The splash screen's content: its picture, how many seconds it shows, and where a tap goes
 * (a page type, a module of the main screen, a skip url or a scheme).
 */
public class SplashResponse {
    @SerializedName("pic_url")
    private String picUrl;
    @SerializedName("duration")
    private int duration;
    @SerializedName("p_type")
    private int pType;
    @SerializedName("skip_url")
    private String skipUrl;
    @SerializedName("module")
    private String module;
    @SerializedName("schema_url")
    private String schemaUrl;

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getDuration() {
        return duration;
    }

    public int getpType() {
        return pType;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public String getModule() {
        return module;
    }

    public String getSchemaUrl() {
        return schemaUrl;
    }
}
